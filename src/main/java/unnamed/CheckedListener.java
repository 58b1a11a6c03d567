/*
 * Switches of the settings screen that ToggleListener does not handle, chosen by a code: the BCD,
 * 24-hour and seconds switches (codes 0, 2, 3) redraw the preview; the date offset switch (1)
 * shows or hides the date offset details and redraws.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;

import com.ralrilio.bbc.MainActivity;

public final class CheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final MainActivity activity;
    public final byte code;

    public CheckedListener(MainActivity activity, byte code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (code == 1) {
            CommonUtils.setVisibilityAndRefresh(checked, (View) activity.sectionDateOffsetDetails.getValue(), activity);
            return;
        }
        activity.updateWidgetLayout();
    }
}
