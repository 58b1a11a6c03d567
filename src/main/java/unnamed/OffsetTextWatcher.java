package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrilio.bbc.CustomCellsActivity;

public final class OffsetTextWatcher implements TextWatcher {
    public final CustomCellsActivity activity;

    public final EditText editText;

    public final SeekBar seekBar;

    public final IntHolder state;

    public final String prefKey;

    public final TextView valueLabel;

    public final String unit;

    public final TextView label;

    public OffsetTextWatcher(IntHolder state, EditText editText, SeekBar seekBar, TextView valueLabel, TextView label, CustomCellsActivity activity, String prefKey, String unit) {
        this.activity = activity;
        this.editText = editText;
        this.seekBar = seekBar;
        this.state = state;
        this.prefKey = prefKey;
        this.valueLabel = valueLabel;
        this.unit = unit;
        this.label = label;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // The activity's syncing flag is set while this watcher edits the widgets, so the text
        // change caused by its own setText is ignored instead of re-entering.
        if (!activity.syncing) {
            String input = TextUtils2.trim(this.editText.getText().toString()).toString();
            // Empty or non-numeric input yields null and is ignored, which leaves the slider and
            // the stored value unchanged.
            Integer parsed = NumberParser.parseIntOrNull(input);
            if (parsed != null) {
                // Keep the value within the slider's 0..200 range
                int value = BuildFlags.clamp(parsed, 0, 200);
                activity.syncing = true;
                this.seekBar.setProgress(value);
                if (value != parsed) {
                    // Typing 250 clamps to 200, so the field is rewritten to "200" and the cursor
                    // is moved to the end.
                    this.editText.setText(String.valueOf(value));
                    this.editText.setSelection(this.editText.getText().length());
                }

                activity.syncing = false;
                this.state.value = value;
                activity.labelOverrides.put(this.prefKey, String.valueOf(value));
                CustomCellsActivity.refreshBackgroundStates(activity, this.valueLabel, this.unit, this.label, this.prefKey);
                activity.updatePreview();
            }

        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
}
