/*
 * Colour button of a cell-editor colour row: opens the colour picker dialog on the row's current
 * colour under the row's dialog id; the activity receives the pick in onColorSelected.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;

public final class ColorButtonClickListener implements View.OnClickListener {
    public final Object control;
    public final int dialogId;
    public final FragmentActivity activity;

    public ColorButtonClickListener(Object control, int dialogId, FragmentActivity activity) {
        this.control = control;
        this.dialogId = dialogId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The old colours editor passes its own ColorOption row, whose colour field is color.
        int color = this.control instanceof ColorControl ? ((ColorControl) this.control).value : ((ColorOption) this.control).color;
        ColorPickerDialog.newBuilder().setDialogId(this.dialogId).setColor(color).setShowAlphaSlider(true).show(this.activity);
    }
}
