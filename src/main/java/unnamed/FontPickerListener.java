/*
 * Clicks on the font rows and two buttons of the settings screen, chosen by a code: 0 opens the
 * colour dialog for the date shadow colour; 1, 2, 3 and 5 open the font picker for the on labels,
 * off labels, decimal labels and date, whose result comes back through that style's launcher;
 * 4 opens the date-format reference for the clock's time zone.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralrilio.bbc.CustomFormatsActivity;
import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.MainActivity;

public final class FontPickerListener implements View.OnClickListener {
    public final MainActivity activity;
    public final byte code;

    public FontPickerListener(MainActivity activity, byte code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        switch (code) {
            case 0:
                MainActivity.showColorDialog(activity, activity.dateStyle.shadowColor, 18);
                return;
            case 1:
                activity.onLabelFontLauncher.launch(new Intent(activity, FontPickerActivity.class));
                return;
            case 2:
                activity.offLabelFontLauncher.launch(new Intent(activity, FontPickerActivity.class));
                return;
            case 3:
                activity.decimalLabelFontLauncher.launch(new Intent(activity, FontPickerActivity.class));
                return;
            case 4:
                activity.startActivity(new Intent(activity, CustomFormatsActivity.class).putExtra("time_zone_id", activity.timeZoneId));
                return;
            case 5:
                activity.dateFontLauncher.launch(new Intent(activity, FontPickerActivity.class));
                return;
            default:
                return;
        }
    }
}
