/*
 * The text field of a seek bar with its own listener: a number typed into the field is clamped to
 * the bar's range (offset to max), moves the bar, and the clamped value is written back when it
 * differs; the bar's listener then runs the task. Text that is not a number changes nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ralrilio.bbc.MainActivity;

public final class TextRangeWatcher implements TextWatcher {
    public final MainActivity activity;
    public final EditText editText;
    public final int offset;
    public final int maxValue;
    public final SeekBar seekBar;
    public final Block task;

    public TextRangeWatcher(MainActivity activity, EditText editText, int offset, int maxValue, SeekBar seekBar, Block task) {
        this.activity = activity;
        this.editText = editText;
        this.offset = offset;
        this.maxValue = maxValue;
        this.seekBar = seekBar;
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (activity.settingTextField) {
            return;
        }
        Integer parsed = NumberParser.parseIntOrNull(s.toString().trim());
        if (parsed == null) {
            return;
        }
        int clamped = BuildFlags.clamp(parsed, offset, maxValue);
        if (clamped - offset != seekBar.getProgress()) {
            seekBar.setProgress(clamped - offset);
        }
        if (clamped != parsed) {
            activity.setTextFieldValue(editText, clamped);
        }
    }
}
