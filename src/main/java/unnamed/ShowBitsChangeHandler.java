/*
 * Show-bits spinner callback of the colours-only editor (tag 0): the selected entry of
 * show_bits_mode_values becomes the mode the grid preview is drawn in, and the preview is redrawn
 * when it changes.
 */
package unnamed;

import android.widget.Spinner;

import com.ralrilio.bbc.CustomColorsActivity;
import com.ralrilio.bbc.R;

public final class ShowBitsChangeHandler implements ValueSetter {
    public final CustomColorsActivity activity;
    public final Spinner spinner;
    public final byte tag;

    public ShowBitsChangeHandler(CustomColorsActivity activity, Spinner spinner, byte tag) {
        this.activity = activity;
        this.spinner = spinner;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.tag) {
            case 0: {
                int[] values = activity.getResources().getIntArray(R.array.show_bits_mode_values);
                int position = ((Number) value).intValue();
                if (position < 0 || position >= values.length) {
                    return;
                }
                ShowBitsMode mode = ShowBitsModeCompanion.fromValue(values[position]);
                if (mode != activity.showBitsMode) {
                    activity.showBitsMode = mode;
                    activity.updateGridPreview();
                }
                return;
            }
        }
    }
}
