/*
 * Colour button of a group background row: opens the colour picker dialog on the group's
 * current colour under dialog id 20, 21 or 22.
 */
package unnamed;

import android.view.View;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.ralrilio.bbc.CustomCellsActivity;

public final class BackgroundColorClickListener implements View.OnClickListener {
    public final IntHolder color;
    public final int dialogId;
    public final CustomCellsActivity activity;

    public BackgroundColorClickListener(IntHolder color, int dialogId, CustomCellsActivity activity) {
        this.color = color;
        this.dialogId = dialogId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        ColorPickerDialog.newBuilder().setDialogId(this.dialogId).setColor(this.color.value).setShowAlphaSlider(true).show(this.activity);
    }
}
