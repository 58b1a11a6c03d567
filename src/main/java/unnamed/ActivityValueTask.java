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
import java.util.Set;

public final class ActivityValueTask implements Block {
    public final byte type;
    public final int index;
    public final Object target;
    public final String key;

    /**
     * Fixes type at 8 so compute takes the default branch, which needs a CodeSuggestions target
     * for its cast.
     */
    public ActivityValueTask(CodeSuggestions codeSuggestions, String code, int length) {
        this.type = (byte) 8;
        this.target = codeSuggestions;
        this.key = code;
        this.index = length;
    }

    @Override
    public final Object compute() {
        int length = this.index;
        String codeKey = this.key;
        Object consumeResult = this.target;
        // Kinds 1, 4 and 5 give the stored value of the fit or alignment enum.
        switch (this.type) {
            case 0:
                CustomCellsActivity self = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys = CustomCellsActivity.IGNORED_ON_CELLS;
                return WidgetSettings.getImageConfig(length, self, codeKey).imagePath;
            case 1:
                CustomCellsActivity self2 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys2 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self2, codeKey).fit.value);
            case 2:
                CustomCellsActivity self3 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys3 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Boolean.valueOf(WidgetSettings.getImageConfig(length, self3, codeKey).crop);
            case 3:
                CustomCellsActivity self4 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys4 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self4, codeKey).size);
            case 4:
                CustomCellsActivity self5 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys5 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self5, codeKey).hAlign.value);
            case 5:
                CustomCellsActivity self6 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys6 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self6, codeKey).vAlign.value);
            case 6:
                CustomCellsActivity self7 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys7 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self7, codeKey).xOffset);
            case 7:
                CustomCellsActivity self8 = (CustomCellsActivity) consumeResult;
                Set excludedCellKeys8 = CustomCellsActivity.IGNORED_ON_CELLS;
                return Integer.valueOf(WidgetSettings.getImageConfig(length, self8, codeKey).yOffset);
            // Commits the key first, then records the one code point held in index, and returns
            // the shared UnitResult because there is no value to hand back.
            default:
                CodeSuggestions suggestions = (CodeSuggestions) consumeResult;
                suggestions.commitSuggestion(codeKey);
                suggestions.saveRecentCodePoints(Collections.singletonList(Integer.valueOf(length)));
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
