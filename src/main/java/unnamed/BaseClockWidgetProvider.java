/*
 * Runs the clock widget's lifecycle. Enabling, updates, resizes and boot start ClockRenderer's
 * periodic updates or rebuild the RemoteViews, deleting a widget wipes its preferences, and
 * disabling stops ClockUpdateService. A tap broadcast carries a widget id and a zone action value.
 * The matching boolean setting in that widget's file is flipped, then updates restart and only
 * that widget is redrawn. Every per-widget setting lives in a private SharedPreferences file named
 * "bbc_widget_" plus the widget id, so writes, clears and reads must all build that same name. The
 * class also exposes two regex patterns, for "U+" code points and for numeric HTML entities.
 */
package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.util.SizeF;

import com.ralrilio.bbc.widgets.ClockUpdateService;

import brinera.DigitalClockWidget;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Every lifecycle callback here is final, so a subclass inherits this handling unchanged.
 */
public abstract class BaseClockWidgetProvider extends AppWidgetProvider {

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle bundle) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, bundle);
        // Size logging runs only when BuildFlags.debugEnabled is set; the widget is rebuilt at the
        // end either way.
        if (BuildFlags.debugEnabled) {
            if (bundle != null) {
                float density = context.getResources().getDisplayMetrics().density;
                int minWidth = bundle.getInt("appWidgetMinWidth", 0);
                int maxWidth = bundle.getInt("appWidgetMaxWidth", 0);
                int minHeight = bundle.getInt("appWidgetMinHeight", 0);
                int maxHeight = bundle.getInt("appWidgetMaxHeight", 0);
                // Option sizes are in dp and are multiplied by the screen density to get pixels,
                // e.g. a min width of 180 dp at density 2.75 gives 495 px; the "portrait" figure
                // pairs min width with max height.
                float minWidthPx = minWidth * density;
                Log.d("BBC_SIZE", "density=" + density + "  minW=" + minWidth + " maxW=" + maxWidth + " minH=" + minHeight + " maxH=" + maxHeight + "  → " + ((int) minWidthPx) + "x" + ((int) (maxHeight * density)) + "px (portrait)");
                // getSizes may return null, which is logged instead of the per-size list.
                ArrayList sizes = ClockRenderer.getSizes(bundle);
                if (sizes != null) {
                    for (Object obj : sizes) {
                        SizeF sizeF = (SizeF) obj;
                        Log.d("BBC_SIZE", "  SizeF: " + sizeF.getWidth() + "dp x " + sizeF.getHeight() + "dp  → " + ((int) (sizeF.getWidth() * density)) + "px x " + ((int) (sizeF.getHeight() * density)) + "px");
                    }
                } else {
                    Log.d("BBC_SIZE", "  SizeF list: null");
                }
            } else {
                Log.d("BBC_SIZE", "newOptions=null");
            }
        }
        // Rebuilding with the new options lets the layout follow the resized bounds.
        appWidgetManager.updateAppWidget(appWidgetId, ClockRenderer.buildRemoteViews(context, appWidgetManager, appWidgetId));
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // clear removes every key in each deleted widget's file; apply commits asynchronously, so
        // the callback does not block on disk.
        for (int appWidgetId : appWidgetIds) {
            SharedPreferences.Editor editor = context.getSharedPreferences("bbc_widget_" + appWidgetId, Context.MODE_PRIVATE).edit();
            editor.clear();
            editor.apply();
        }
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        // Android calls onDisabled when the last instance is removed, so the update service stops
        // once no widget remains.
        context.stopService(new Intent(context, (Class<?>) ClockUpdateService.class));
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        // onEnabled fires for the first instance placed.
        ClockRenderer.startUpdates(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // On boot, updates restart only if DigitalClockWidget instances exist, whichever subclass
        // receives the broadcast.
        if (FileUtils.areEqual(intent.getAction(), "android.intent.action.BOOT_COMPLETED")) {
            int[] appWidgetIds = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, (Class<?>) DigitalClockWidget.class));
            if (appWidgetIds.length != 0) {
                ClockRenderer.startUpdates(context);
                return;
            }
            return;
        }
        if (FileUtils.areEqual(intent.getAction(), "com.RalriLio.BBC.ACTION_WIDGET_TAP")) {
            // Id 0 is the fallback when the extra is missing, and such taps are ignored below.
            int widgetId = intent.getIntExtra("appWidgetId", 0);
            int zoneValue = intent.getIntExtra("zone_action", 0);
            ZoneAction action = ZoneActionLookup.fromValue(zoneValue);
            if (widgetId == 0 || action == ZoneAction.DoNothing) {
                return;
            }
            // dispatch on the tapped zone's action ordinal
            switch (action.ordinal()) {
                // Cases match ZoneAction ordinals, so reordering the enum constants changes which
                // setting a tap flips; ordinals without a case fall through to the refresh below.
                case 3:
                    SharedPreferences.Editor editor = context.getSharedPreferences("bbc_widget_" + widgetId, Context.MODE_PRIVATE).edit();
                    // Reads through getWidgetPreferences and writes to the "bbc_widget_" file; the
                    // default is true here and false for show_decimal_labels.
                    editor.putBoolean("show_as_bcd", !WidgetSettings.getWidgetPreferences(context, widgetId).getBoolean("show_as_bcd", true));
                    editor.apply();
                    break;
                case 4:
                    SharedPreferences.Editor editor2 = context.getSharedPreferences("bbc_widget_" + widgetId, Context.MODE_PRIVATE).edit();
                    editor2.putBoolean("show_decimal_labels", !WidgetSettings.getWidgetPreferences(context, widgetId).getBoolean("show_decimal_labels", false));
                    editor2.apply();
                    break;
                case 5:
                    WidgetSettings.toggleOnOffLabels(context, widgetId);
                    break;
                case 6:
                    SharedPreferences.Editor editor3 = context.getSharedPreferences("bbc_widget_" + widgetId, Context.MODE_PRIVATE).edit();
                    // The current value comes from WidgetSettings.isShowSeconds, and its negation
                    // is written back under "show_seconds".
                    editor3.putBoolean("show_seconds", !WidgetSettings.isShowSeconds(context, widgetId));
                    editor3.apply();
                    break;
                case 7:
                    SharedPreferences.Editor editor4 = context.getSharedPreferences("bbc_widget_" + widgetId, Context.MODE_PRIVATE).edit();
                    editor4.putBoolean("show_date", !WidgetSettings.isShowDate(context, widgetId));
                    editor4.apply();
                    break;
            }
            // Runs after any handled action, restarting updates and redrawing only the tapped
            // widget.
            ClockRenderer.startUpdates(context);
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            appWidgetManager.updateAppWidget(widgetId, ClockRenderer.buildRemoteViews(context, appWidgetManager, widgetId));
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Updates are started before each listed widget is redrawn with its own id.
        ClockRenderer.startUpdates(context);
        int length = appWidgetIds.length;
        int i = 0;
        while (i < length) {
            appWidgetManager.updateAppWidget(appWidgetIds[i], ClockRenderer.buildRemoteViews(context, appWidgetManager, appWidgetIds[i]));
            i++;
        }
    }

    /**
     * Matches "U+" followed by one to six uppercase hex digits, capturing the digits: "U+1F600"
     * gives "1F600"; lowercase hex does not match.
     */
    public static final Pattern UNICODE_PATTERN = Pattern.compile("U\\+([0-9A-F]{1,6})");
    /**
     * Group 1 captures the decimal form such as "&#65;" and group 2 the hex form such as "&#x41;";
     * the hex form needs a lowercase "x" and uppercase digits.
     */
    public static final Pattern HTML_ENTITY_PATTERN = Pattern.compile("&#(\\d+);|&#x([0-9A-F]+);");
}
