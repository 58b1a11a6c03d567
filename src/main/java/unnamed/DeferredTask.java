/*
 * Bundles several unrelated deferred actions into one Runnable. caseId, set at construction, picks
 * the action, and target is cast to the type that action needs, so a mismatched pair fails with
 * ClassCastException when run. Case 2 refreshes the date-format examples and case 7 the settings
 * preview; both post this same instance again, so each run schedules the next. Case 5 redraws the
 * colour editor's wallpaper preview once, with the mode passed as argument. Other values do nothing.
 */
package unnamed;

import android.widget.TextView;

import com.ralrilio.bbc.CustomColorsActivity;
import com.ralrilio.bbc.CustomFormatsActivity;
import com.ralrilio.bbc.MainActivity;

import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;

public final class DeferredTask implements Runnable {
    public final byte caseId;
    public final Object target;
    public final Object argument;

    public DeferredTask(Object target, byte caseId) {
        this(target, null, caseId);
    }

    public DeferredTask(Object target, Object argument, byte caseId) {
        this.caseId = caseId;
        this.target = target;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.caseId) {
            case 2:
                CustomFormatsActivity customFormatsActivity = (CustomFormatsActivity) this.target;
                // All previews are formatted from one instant in the activity's timeZoneId. For
                // example, at a clock reading ending in 250 ms, the next run is posted 750 ms
                // later.
                ZonedDateTime time = Keys.toZonedDateTime(System.currentTimeMillis(), customFormatsActivity.timeZoneId);
                Iterator it = customFormatsActivity.previewPairs.iterator();
                while (it.hasNext()) {
                    Option option = (Option) it.next();
                    ((TextView) option.first).setText(((DateTimeFormatter) option.second).format(time));
                }
                // Runs again at the start of the next second.
                customFormatsActivity.handler.postDelayed(this, 1000L - System.currentTimeMillis() % 1000L);
                return;
            case 5:
                // The wallpaper preview had no size yet; draw it again now that layout has run.
                ((CustomColorsActivity) this.target).updateWallpaperPreview((WallpaperMode) this.argument);
                return;
            case 7:
                // Refreshes the layout and the date label of each of the three zone rows, then
                // reposts after a flat 1000 ms. Unlike case 2, this delay is not aligned to the
                // second boundary.
                MainActivity mainActivity = (MainActivity) this.target;
                mainActivity.updateWidgetLayout();
                Iterator rows = ArrayUtils.listOf(new DatePartRow[]{mainActivity.getDateLeftRow(), mainActivity.getDateCenterRow(), mainActivity.getDateRightRow()}).iterator();
                while (rows.hasNext()) {
                    mainActivity.updateDateLabel((DatePartRow) rows.next());
                }
                mainActivity.uiHandler.postDelayed(this, 1000L);
                return;
        }
    }
}
