/*
 * Runs ClockUpdateService against widgets placed through the shadow widget manager and drives its
 * ticks by idling or stepping the paused main looper. A widget counts as redrawn when its image
 * view holds a different Drawable object than before. Per-widget settings are written straight
 * into the preferences file bbc_widget_ plus the id, and service-wide flags are read from
 * bbc_settings.
 */
package com.ralrilio.bbc.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ralrilio.bbc.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;

import brinera.DigitalClockWidget;

import unnamed.WidgetSettings;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClockUpdateServiceTest {
    /**
     * JUnit makes a new instance per test, so these belong to that test's application.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * Reads the drawable from the view built from the widget's latest RemoteViews.
     */
    Drawable picture(int id) {
        return ((ImageView) widgets.getViewFor(id).findViewById(R.id.widget_image)).getDrawable();
    }

    @Test
    public void postsItsNotificationAndRedrawsEachSecondOrMinute() {
        int seconds = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        // Written between the two placements, so the second widget, expected to get id 2, draws
        // without seconds while the first keeps them.
        app.getSharedPreferences("bbc_widget_2", 0).edit().putBoolean("show_seconds", false).commit();
        int minutes = widgets.createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        ClockUpdateService service = Robolectric.buildService(ClockUpdateService.class).create().startCommand(0, 1).get();
        // Starting the command must post the foreground notification with id 1001.
        assertEquals(1001, shadowOf(service).getLastForegroundNotificationId());
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        shadowOf(Looper.getMainLooper()).idle();
        Drawable secondsBefore = picture(seconds);
        Drawable minutesBefore = picture(minutes);
        long minute = service.lastMinute;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(secondsBefore, picture(seconds));
        // The minute widget must stay untouched only if the minute did not roll over during that
        // second, so the test cannot fail at a minute boundary.
        if (service.lastMinute == minute) {
            assertSame(minutesBefore, picture(minutes));
        }
        // once the minute has changed since the last tick, the minute widget is redrawn too
        service.lastMinute = 0;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNotSame(minutesBefore, picture(minutes));
    }

    @Test
    public void secondsOrADatePatternWithSecondFieldsNeedPerSecondRedraws() {
        // In "h 'o''s' a" the s sits inside a quoted literal and is no seconds field, so the check
        // is false; "HH:mm:ss" has one, and with show_date off the pattern no longer counts.
        // Widget 5 has no stored settings, so its defaults already need per-second redraws.
        app.getSharedPreferences("bbc_widget_4", 0).edit().putBoolean("show_seconds", false).putBoolean("show_date", true)
                .putString("date_left_format", "EEE").putString("date_right_format", "custom").putString("date_right_custom", "h 'o''s' a").commit();
        assertFalse(WidgetSettings.hasTimeFormatTokens(app, 4));
        app.getSharedPreferences("bbc_widget_4", 0).edit().putString("date_right_custom", "HH:mm:ss").commit();
        assertTrue(WidgetSettings.hasTimeFormatTokens(app, 4));
        app.getSharedPreferences("bbc_widget_4", 0).edit().putBoolean("show_date", false).commit();
        assertFalse(WidgetSettings.hasTimeFormatTokens(app, 4));
        assertTrue(WidgetSettings.hasTimeFormatTokens(app, 5));
    }

    @Test
    public void stopsAfterThreePollsWithNoWidget() {
        ClockUpdateService service = Robolectric.buildService(ClockUpdateService.class).create().startCommand(0, 1).get();
        // idle runs only the first tick, as the next is scheduled ahead; each runOneTask runs the
        // next one, and the third empty poll makes the service stop itself.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, service.emptyTickCount);
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(2, service.emptyTickCount);
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void refusedForegroundStartIsRecorded() {
        // Only create runs before onStartCommand is called directly with a null intent, so the
        // start meets the throw set on the shadow.
        ServiceController<ClockUpdateService> controller = Robolectric.buildService(ClockUpdateService.class).create();
        shadowOf(controller.get()).setThrowInStartForeground(new ForegroundServiceStartNotAllowedException("refused"));
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(null, 0, 1));
        assertTrue(app.getSharedPreferences("bbc_settings", 0).getBoolean("foreground_service_blocked", false));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
