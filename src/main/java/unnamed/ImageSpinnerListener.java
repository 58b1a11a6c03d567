/*
 * Selection callback of an image row's spinner (tag 0): a listed image becomes the row's value
 * for every selected cell; the Import image entry puts the spinner back on the row's value and
 * opens the system picker for an image to import.
 */
package unnamed;

import android.content.Intent;
import android.widget.Spinner;

import com.ralrilio.bbc.CustomCellsActivity;

import java.util.List;

public final class ImageSpinnerListener implements ValueSetter {
    public final XmlWriterState choices;
    public final CustomCellsActivity activity;
    public final RowControl row;
    public final Spinner spinner;
    public final byte tag;

    public ImageSpinnerListener(XmlWriterState choices, CustomCellsActivity activity, RowControl row, Spinner spinner, byte tag) {
        this.choices = choices;
        this.activity = activity;
        this.row = row;
        this.spinner = spinner;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.tag) {
            case 0: {
                List ids = (List) this.choices.value;
                int position = ((Number) value).intValue();
                if (this.activity.syncing || position < 0 || position >= ids.size()) {
                    return;
                }
                String id = (String) ids.get(position);
                if (id.equals("\u0000import")) {
                    this.spinner.setSelection(Math.max(0, ids.indexOf(this.row.value)), false);
                    this.activity.activeRow = this.row;
                    Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                    intent.addCategory(Intent.CATEGORY_OPENABLE);
                    intent.setType("image/*");
                    this.activity.imagePickerLauncher.launch(intent);
                    return;
                }
                // Re-selecting the shown image is not an edit.
                if (id.equals(this.row.value)) {
                    return;
                }
                this.row.value = id;
                this.activity.saveRowValue(this.row);
                return;
            }
        }
    }
}
