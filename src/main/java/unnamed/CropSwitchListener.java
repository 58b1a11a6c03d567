/*
 * Crop switch of an image block in the cell editor: a user toggle becomes the row's value
 * "true"/"false" and is written to every selected cell.
 */
package unnamed;

import android.widget.CompoundButton;

import com.ralrilio.bbc.CustomCellsActivity;

public final class CropSwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final CustomCellsActivity activity;
    public final RowControl row;

    public CropSwitchListener(CustomCellsActivity activity, RowControl row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (this.activity.syncing) {
            return;
        }
        this.row.value = String.valueOf(isChecked);
        this.activity.saveRowValue(this.row);
    }
}
