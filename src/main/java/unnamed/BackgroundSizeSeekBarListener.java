/*
 * Size seek bar of a group background row (0..200): a user move stores the size under
 * background_size_<group>, shows it in the number field, refreshes the row's icons and redraws.
 */
package unnamed;

import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrilio.bbc.CustomCellsActivity;

public final class BackgroundSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final IntHolder size;
    public final EditText editText;
    public final SeekBar seekBar;
    public final TextView colorState;
    public final TextView sizeState;
    public final CustomCellsActivity activity;
    public final String sizeKey;
    public final String colorKey;

    public BackgroundSizeSeekBarListener(IntHolder size, EditText editText, SeekBar seekBar, TextView colorState, TextView sizeState,
            CustomCellsActivity activity, String sizeKey, String colorKey) {
        this.size = size;
        this.editText = editText;
        this.seekBar = seekBar;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.activity = activity;
        this.sizeKey = sizeKey;
        this.colorKey = colorKey;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The guard is the activity's shared syncing flag, not fromUser. While another handler is
        // writing the field or the bar, this listener returns, so the two controls don't echo each
        // other's changes.
        if (activity.syncing) {
            return;
        }
        this.size.value = progress;
        // Raising syncing around setText lets a text-field listener that checks the flag skip this
        // programmatic change instead of writing the bar back.
        activity.syncing = true;
        this.editText.setText(String.valueOf(progress));
        activity.syncing = false;
        // The size is stored as text, so progress 150 becomes "150" under sizeKey. Because this
        // runs on every move, moving the bar always creates the override.
        activity.labelOverrides.put(this.sizeKey, String.valueOf(progress));
        CustomCellsActivity.refreshBackgroundStates(activity, this.colorState, this.colorKey, this.sizeState, this.sizeKey);
        activity.updatePreview();
    }

    /**
     * Touch start and stop need no handling, because each progress step is applied as it happens.
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
