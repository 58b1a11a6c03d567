/*
 * Number field of a numeric cell-editor row: typed text is parsed and clamped to min..max, the
 * seek bar follows, and the value is written to every selected cell. Text that does not parse
 * (empty, or a lone minus sign while typing) is ignored.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ralrilio.bbc.CustomCellsActivity;

public final class RangeTextWatcher implements TextWatcher {
    public final CustomCellsActivity activity;
    public final EditText editText;
    public final int min;
    public final int max;
    public final RowControl row;
    public final SeekBar seekBar;

    public RangeTextWatcher(CustomCellsActivity activity, EditText editText, int min, int max, RowControl row, SeekBar seekBar) {
        this.activity = activity;
        this.editText = editText;
        this.min = min;
        this.max = max;
        this.row = row;
        this.seekBar = seekBar;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        if (activity.syncing) {
            return;
        }
        Number parsed = NumberParser.toIntOrNull(10, this.editText.getText().toString().trim());
        if (parsed == null) {
            return;
        }
        int value = Math.max(this.min, Math.min(this.max, parsed.intValue()));
        activity.syncing = true;
        this.seekBar.setProgress(value - this.min);
        if (value != parsed.intValue()) {
            this.editText.setText(String.valueOf(value));
            this.editText.setSelection(this.editText.getText().length());
        }
        activity.syncing = false;
        this.row.value = String.valueOf(value);
        activity.saveRowValue(this.row);
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
