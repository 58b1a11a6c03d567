/*
 * What a spinner of the settings screen does when its selection changes, chosen by a code: the
 * clock's layout spinners (codes 1, 3, 19, 10, 13) redraw the preview; the tap-zone layout (7)
 * updates the zone sizes first; the on/off label text spinners (8, 9) show their custom text
 * section when "custom" is chosen; the date position (12) shows the date direction row when the
 * date sits beside the clock; the preview background (17) saves and redraws the preview
 * background; the wallpaper fit and alignment spinners (18, 20, 0) redraw the wallpaper preview.
 */
package unnamed;

import android.view.View;
import android.widget.Spinner;

import com.ralrilio.bbc.MainActivity;
import com.ralrilio.bbc.R;

public final class SpinnerListener {
    public final MainActivity activity;
    public final byte code;

    public SpinnerListener(MainActivity activity, byte code) {
        this.activity = activity;
        this.code = code;
    }

    public void onSelected(int position) {
        switch (code) {
            case 7:
                activity.refreshTapZoneSizes();
                activity.updateWidgetLayout();
                return;
            case 8:
                showCustomText(activity.getSpinnerOnLabelText(), (View) activity.sectionOnLabelCustomText.getValue());
                return;
            case 9:
                showCustomText(activity.getSpinnerOffLabelText(), (View) activity.sectionOffLabelCustomText.getValue());
                return;
            case 12:
                activity.updateDateRowVisibility();
                activity.updateWidgetLayout();
                return;
            case 17:
                activity.savePreviewWallpaper();
                activity.updatePreviewWallpaper();
                return;
            case 18:
            case 20:
            case 0:
                activity.updateWallpaperPreview();
                return;
            default:
                activity.updateWidgetLayout();
        }
    }

    private void showCustomText(Spinner spinner, View customSection) {
        int value = Keys.selectedArrayValue(spinner, activity.getResources(), R.array.bit_label_text_values);
        CommonUtils.setVisibilityAndRefresh(value == LabelText.Custom.value, customSection, activity);
    }
}
