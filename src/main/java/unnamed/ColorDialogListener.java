/*
 * Receives the result of the colour picker dialog: the chosen colour for a dialog id. Closing the
 * dialog without a choice leaves everything as it was.
 */
package unnamed;

import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

public interface ColorDialogListener extends ColorPickerDialogListener {
    @Override
    default void onDialogDismissed(int dialogId) {
    }
}
