/*
 * Custom label text field of the cell editor: the typed text becomes the row's value for every
 * selected cell, and unknown fa- icon names or entity names in it are flagged on the field
 * (resolved against the label font that suggestionSource gives).
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.ralrilio.bbc.CustomCellsActivity;

public final class CustomTextWatcher implements TextWatcher {
    public final EditText editText;
    public final Block suggestionSource;
    public final CustomCellsActivity activity;
    public final RowControl row;

    public CustomTextWatcher(EditText editText, Block suggestionSource, CustomCellsActivity activity, RowControl row) {
        this.editText = editText;
        this.suggestionSource = suggestionSource;
        this.activity = activity;
        this.row = row;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        FontAwesomeText.setIconError(this.editText, (String) this.suggestionSource.invoke());
        if (this.activity.syncing) {
            return;
        }
        this.row.value = editable.toString();
        this.activity.saveRowValue(this.row);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
