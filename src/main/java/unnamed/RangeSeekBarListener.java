/*
 * Seek bar of a numeric cell-editor row: a user move sets the row's value to progress + min,
 * shows it in the number field and writes it to every selected cell.
 */
package unnamed;

import android.widget.SeekBar;

import com.ralrilio.bbc.CustomCellsActivity;

public final class RangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final CustomCellsActivity activity;
    public final RowControl row;
    public final int min;

    public RangeSeekBarListener(CustomCellsActivity activity, RowControl row, int min) {
        this.activity = activity;
        this.row = row;
        this.min = min;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (this.activity.syncing || !fromUser) {
            return;
        }
        this.row.value = String.valueOf(progress + this.min);
        this.activity.pushRowValue(this.row);
        this.activity.saveRowValue(this.row);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
