package unnamed;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.util.SizeF;

import com.ralrilio.bbc.widgets.ClockUpdateService;

import brinera.DigitalClockWidget;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ClockWidgetProvider extends AppWidgetProvider {
    /**
     * Static paints with antialiasing and bitmap filtering, shared by every caller of this class.
     */
    public static final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public static final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    public final void onAppWidgetOptionsChanged(Context context, AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {
        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        if (BuildFlags.verboseLogging) {
            if (newOptions != null) {
                float density = context.getResources().getDisplayMetrics().density;
                int minW = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 0);
                int maxW = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, 0);
                int minH = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 0);
                int maxH = newOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, 0);
                Log.d("BBC_SIZE",
                        "density=" + density + "  minW=" + minW + " maxW=" + maxW + " minH=" + minH + " maxH=" + maxH + "  \u2192 " + ((int)(minW * density)) + "x" + ((int)(maxH * density)) + "px (portrait)");
                ArrayList<SizeF> sizes = ClockRenderer.getSizes(newOptions);
                if (sizes != null) {
                    Iterator<SizeF> iter = sizes.iterator();
                    while (iter.hasNext()) {
                        SizeF s = iter.next();
                        Log.d("BBC_SIZE",
                                "  SizeF: " + s.getWidth() + "dp x " + s.getHeight() + "dp  \u2192 " + ((int)(s.getWidth() * density)) + "px x " + ((int)(s.getHeight() * density)) + "px");
                    }
                } else {
                    Log.d("BBC_SIZE", "  SizeF list: null");
                }
            } else {
                Log.d("BBC_SIZE", "newOptions=null");
            }
        }
        // This runs whether or not logging is on, so every options change redraws the widget at
        // its new size.
        appWidgetManager.updateAppWidget(appWidgetId, ClockRenderer.buildRemoteViews(context, appWidgetManager, appWidgetId));
    }

    @Override
    public final void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        // Settings are removed only for the ids passed in; other widgets keep theirs.
        for(int id: appWidgetIds) WidgetSettings.deleteWidgetSettings(context, id);
    }

    @Override
    public final void onDisabled(Context context) {
        super.onDisabled(context);
        context.stopService(new Intent(context, ClockUpdateService.class));
    }

    @Override
    public final void onEnabled(Context context) {
        super.onEnabled(context);
        ClockRenderer.startUpdates(context);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        String action = intent.getAction();
        if (FileUtils.areEqual(action, Intent.ACTION_BOOT_COMPLETED)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            // After boot, updates restart only if at least one DigitalClockWidget is placed;
            // otherwise nothing is scheduled.
            if (manager.getAppWidgetIds(new ComponentName(context, DigitalClockWidget.class)).length == 0) return;

            ClockRenderer.startUpdates(context);
        } else if (FileUtils.areEqual(action, "com.RalriLio.BBC.ACTION_WIDGET_TAP")) {
            // A missing widget id extra reads as 0 and is treated as invalid, so the tap is
            // ignored.
            int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
            ZoneAction zoneAction = ZoneActionLookup.fromValue(intent.getIntExtra("zone_action", 0));
            if (appWidgetId != 0 && zoneAction != ZoneAction.DoNothing) {
                // Only ordinals 3 to 7 change a setting; any other action besides DoNothing still
                // restarts updates and redraws the widget.
                switch (zoneAction.ordinal()) {
                    case 3 -> WidgetSettings.toggleShowAsBcd(context, appWidgetId);
                    case 4 -> WidgetSettings.toggleShowDecimalLabels(context, appWidgetId);
                    case 5 -> WidgetSettings.toggleOnOffLabels(context, appWidgetId);
                    case 6 -> WidgetSettings.toggleShowSeconds(context, appWidgetId);
                    case 7 -> WidgetSettings.toggleShowDate(context, appWidgetId);
                }
                ClockRenderer.startUpdates(context);
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                // The widget is redrawn right away, so the toggled setting shows without waiting
                // for the next scheduled update.
                manager.updateAppWidget(appWidgetId, ClockRenderer.buildRemoteViews(context, manager, appWidgetId));
            }
        }
    }

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Updates start before the loop, and then every listed id is redrawn immediately.
        ClockRenderer.startUpdates(context);
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, ClockRenderer.buildRemoteViews(context, appWidgetManager, appWidgetId));
        }
    }
}
