/*
 * A seek bar paired with its own text field: a change made by the user writes the bar's value
 * (progress + offset) into the field and then runs the bar's task.
 */
package unnamed;

import android.widget.EditText;
import android.widget.SeekBar;

import com.ralrilio.bbc.MainActivity;

public final class SeekBarBindingListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final EditText editText;
    public final int offset;
    public final Block task;

    public SeekBarBindingListener(MainActivity activity, EditText editText, int offset, Block task) {
        this.activity = activity;
        this.editText = editText;
        this.offset = offset;
        this.task = task;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            activity.setTextFieldValue(editText, progress + offset);
        }
        task.compute();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
