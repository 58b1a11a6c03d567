/*
 * Reads one boolean or int value from a clock's settings store ("bbc_widget_<id>"), with the
 * default given when the key was never written.
 */
package unnamed;

import android.content.Context;

public final class WidgetPrefReader {
    public static boolean readBoolean(Context context, int widgetId, String key, boolean defaultValue) {
        return WidgetSettings.getWidgetPreferences(context, widgetId).getBoolean(key, defaultValue);
    }

    public static int readInt(Context context, int widgetId, String key, int defaultValue) {
        return WidgetSettings.getWidgetPreferences(context, widgetId).getInt(key, defaultValue);
    }
}
