/*
 * Packs one deferred lookup or action behind Block.compute, with the work chosen by the type byte
 * set at construction. Kinds 0 to 7 cast the target to CustomCellsActivity and read one field of
 * the image configuration that WidgetSettings.getImageConfig builds from the index, the activity
 * and the key: image, fit, crop, size, horizontal and vertical alignment, x and y offset. The
 * image comes back as a String, crop as a Boolean, the others as Integers. Any other kind, which the
 * CodeSuggestions constructor always produces with 8, commits the key as a suggestion and saves
 * recent code points derived from the index.
 */
package unnamed;

import com.ralrilio.bbc.CustomCellsActivity;

import java.util.Collections;

public final class ActivityValueTask implements Block {
    public final byte type;
    public final int index;
    public final Object target;
    public final String key;

    /**
     * Fixes type at 8 so compute takes the default branch, which needs a CodeSuggestions target
     * for its cast.
     */
    public ActivityValueTask(CodeSuggestions codeSuggestions, String code, int codePoint) {
        this.type = (byte) 8;
        this.target = codeSuggestions;
        this.key = code;
        this.index = codePoint;
    }

    @Override
    public final Object compute() {
        // Kinds 1, 4 and 5 give the stored value of the fit or alignment enum.
        switch (this.type) {
            case 0:
                return WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).imagePath;
            case 1:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).fit.value);
            case 2:
                return Boolean.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).crop);
            case 3:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).size);
            case 4:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).hAlign.value);
            case 5:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).vAlign.value);
            case 6:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).xOffset);
            case 7:
                return Integer.valueOf(WidgetSettings.getImageConfig(this.index, (CustomCellsActivity) this.target, this.key).yOffset);
            // Commits the key first, then records the one code point held in index, and returns
            // the shared UnitResult because there is no value to hand back.
            default:
                CodeSuggestions suggestions = (CodeSuggestions) this.target;
                suggestions.commitSuggestion(this.key);
                suggestions.saveRecentCodePoints(Collections.singletonList(Integer.valueOf(this.index)));
                return UnitResult.INSTANCE;
        }
    }

    /**
     * Kind must be 0 to 7 to reach an image-config field; any other value sends the activity into
     * the CodeSuggestions cast, which throws ClassCastException.
     */
    public ActivityValueTask(CustomCellsActivity activity, int index, String label, byte kind) {
        this.type = kind;
        this.target = activity;
        this.index = index;
        this.key = label;
    }
}
