/*
 * Spinner callback of a cell-editor row (tag 1): the selected position becomes the row's value,
 * which is written to every selected cell. Positions set by the editor itself (while syncing)
 * are not written.
 */
package unnamed;

import com.ralrilio.bbc.CustomCellsActivity;

public final class RowUpdateCallback implements ValueSetter {
    public final CustomCellsActivity activity;
    public final RowControl row;
    public final byte tag;

    public RowUpdateCallback(CustomCellsActivity activity, RowControl row, byte tag) {
        this.activity = activity;
        this.row = row;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.tag) {
            case 1:
                if (this.activity.syncing) {
                    return;
                }
                String selected = String.valueOf(((Number) value).intValue());
                // Re-selecting the shown value is not an edit.
                if (selected.equals(this.row.value)) {
                    return;
                }
                this.row.value = selected;
                this.activity.saveRowValue(this.row);
                return;
        }
    }
}
