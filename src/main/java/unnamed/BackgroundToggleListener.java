/*
 * Tri-state icon of a group background row: tapping it removes the group's colour (or size)
 * override when present, and otherwise stores the value the row shows.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import com.ralrilio.bbc.CustomCellsActivity;

public final class BackgroundToggleListener implements View.OnClickListener {
    public final CustomCellsActivity activity;
    public final String key;
    public final IntHolder holder;
    public final TextView colorState;
    public final TextView sizeState;
    public final String colorKey;
    public final String sizeKey;
    // True for the colour icon, whose value lives in colorOverrides as an Integer; the size icon's
    // value lives in labelOverrides as text.
    public final boolean isColor;

    public BackgroundToggleListener(CustomCellsActivity activity, String colorKey, IntHolder color, TextView colorState,
            TextView sizeState, String sizeKey) {
        this.activity = activity;
        this.key = colorKey;
        this.holder = color;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.colorKey = colorKey;
        this.sizeKey = sizeKey;
        this.isColor = true;
    }

    public BackgroundToggleListener(CustomCellsActivity activity, String sizeKey, IntHolder size, TextView colorState,
            String colorKey, TextView sizeState) {
        this.activity = activity;
        this.key = sizeKey;
        this.holder = size;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.colorKey = colorKey;
        this.sizeKey = sizeKey;
        this.isColor = false;
    }

    @Override
    public final void onClick(View view) {
        if (this.isColor) {
            if (activity.colorOverrides.containsKey(this.key)) {
                activity.colorOverrides.remove(this.key);
            } else {
                activity.colorOverrides.put(this.key, Integer.valueOf(this.holder.value));
            }
        } else if (activity.labelOverrides.containsKey(this.key)) {
            activity.labelOverrides.remove(this.key);
        } else {
            activity.labelOverrides.put(this.key, String.valueOf(this.holder.value));
        }
        CustomCellsActivity.refreshBackgroundStates(activity, this.colorState, this.colorKey, this.sizeState, this.sizeKey);
        activity.updatePreview();
    }
}
