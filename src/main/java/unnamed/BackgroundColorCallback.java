/*
 * Receives a colour picked for a group background: stores it under background_color_<group>,
 * tints the button, refreshes both icons of the row and redraws the preview.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.ralrilio.bbc.CustomCellsActivity;

/**
 * The picked colour arrives as a Number and is narrowed to int. A pick always adds or replaces the
 * group's colour override, even when it equals the colour the row already showed.
 */
public final class BackgroundColorCallback implements ValueSetter {
    public final IntHolder color;
    public final CustomCellsActivity activity;
    public final Button colorButton;
    public final String colorKey;
    public final TextView colorState;
    public final TextView sizeState;
    public final String sizeKey;

    public BackgroundColorCallback(IntHolder color, CustomCellsActivity activity, Button colorButton, String colorKey,
            TextView colorState, TextView sizeState, String sizeKey) {
        this.color = color;
        this.activity = activity;
        this.colorButton = colorButton;
        this.colorKey = colorKey;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.sizeKey = sizeKey;
    }

    @Override
    public final void invoke(Object value) {
        int picked = ((Number) value).intValue();
        // Keeping the shared holder current means the next picker dialog opens on this colour, and
        // a later tap on the colour icon stores this value.
        this.color.value = picked;
        this.activity.colorOverrides.put(this.colorKey, Integer.valueOf(picked));
        ColorTinter.setButtonColor(this.colorButton, picked);
        CustomCellsActivity.refreshBackgroundStates(this.activity, this.colorState, this.colorKey, this.sizeState, this.sizeKey);
        // The preview is redrawn last, once colorOverrides already holds the new colour.
        this.activity.updatePreview();
    }
}
