/*
 * Click listener for the font picker's buttons, chosen by tag: 0 (Cancel) closes the screen
 * without a result, 1 (Save) hands the selected font back through returnSelection.
 */
package unnamed;

import android.view.View;

import com.ralrilio.bbc.FontPickerActivity;

public final class ActionListener implements View.OnClickListener {
    public final FontPickerActivity activity;
    public final byte tag;

    public ActionListener(FontPickerActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (tag) {
            case 0:
                activity.finish();
                return;
            case 1:
                activity.returnSelection();
                return;
        }
    }
}
