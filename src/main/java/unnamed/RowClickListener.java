/*
 * Clicks on a cell-editor row. Tag 0 opens the font picker for a font row and remembers the row
 * as the one the result belongs to. Tag 1 toggles a row's value across the selected cells, tag 2
 * a colour control's colour: if every selected cell holds it the overrides are removed,
 * otherwise it is written to all of them.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.FontPickerActivity;

public final class RowClickListener implements View.OnClickListener {
    public final CustomCellsActivity activity;
    public final Object control;
    public final byte tag;

    public RowClickListener(CustomCellsActivity activity, Object control, byte tag) {
        this.activity = activity;
        this.control = control;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                activity.activeRow = (RowControl) this.control;
                activity.fontPickerLauncher.launch(new Intent(activity, FontPickerActivity.class));
                return;
            case 1: {
                RowControl row = (RowControl) this.control;
                activity.toggleAllCells(row.key, row.value, activity.labelOverrides);
                activity.refreshRowTriState(row);
                activity.updatePreview();
                return;
            }
            case 2: {
                ColorControl color = (ColorControl) this.control;
                activity.toggleAllCells(color.key, Integer.valueOf(color.value), activity.colorOverrides);
                activity.refreshTriState(color);
                activity.updatePreview();
                return;
            }
        }
    }
}
