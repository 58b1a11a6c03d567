/*
 * First-start step of the full-screen clock (not run again when the activity is recreated). When
 * ClockUpdateService could not start in the foreground from the background, it recorded
 * foreground_service_blocked in bbc_settings and stopped, leaving the widgets frozen; opening the
 * full-screen clock brings the app to the foreground, where the start is allowed, so the widget
 * updates are started again here and the record is cleared.
 */
package unnamed;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;

import brinera.DigitalClockWidget;

public final class StartupHelper {
    public static void onFirstCreate(Activity activity) {
        SharedPreferences settings = activity.getSharedPreferences("bbc_settings", Context.MODE_PRIVATE);
        if (!settings.getBoolean("foreground_service_blocked", false)) {
            return;
        }
        settings.edit().remove("foreground_service_blocked").apply();
        int[] ids = AppWidgetManager.getInstance(activity).getAppWidgetIds(new ComponentName(activity, DigitalClockWidget.class));
        if (ids.length != 0) {
            ClockRenderer.startUpdates(activity);
        }
    }
}
