/*
 * Loads one group background row again from the override maps, after they changed in bulk.
 */
package unnamed;

import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralrilio.bbc.CustomCellsActivity;

/**
 * Each instance is kept in the activity's backgroundWatchers. ActivityClickListener's clear-all
 * (tag 3) runs each one after emptying both override maps and applying the selected defaults, and
 * before updatePreview.
 */
public final class BackgroundRefresher implements Runnable {
    public final CustomCellsActivity activity;
    public final String colorKey;
    public final String sizeKey;
    public final Button colorButton;
    /**
     * The colour and size are held in IntHolders rather than plain ints, so loadBackgroundValues
     * can update them in place for the row's other listeners.
     */
    public final IntHolder color;
    public final IntHolder size;
    public final SeekBar seekBar;
    public final EditText editText;
    public final TextView colorState;
    public final TextView sizeState;

    public BackgroundRefresher(CustomCellsActivity activity, String colorKey, String sizeKey, Button colorButton, IntHolder color,
            IntHolder size, SeekBar seekBar, EditText editText, TextView colorState, TextView sizeState) {
        this.activity = activity;
        this.colorKey = colorKey;
        this.sizeKey = sizeKey;
        this.colorButton = colorButton;
        this.color = color;
        this.size = size;
        this.seekBar = seekBar;
        this.editText = editText;
        this.colorState = colorState;
        this.sizeState = sizeState;
    }

    @Override
    public final void run() {
        // All the reloading is done by the activity's static helper; this runnable only carries
        // the row's views, keys and holders to it.
        CustomCellsActivity.loadBackgroundValues(this.activity, this.colorKey, this.sizeKey, this.colorButton, this.color, this.size,
                this.seekBar, this.editText, this.colorState, this.sizeState);
    }
}
