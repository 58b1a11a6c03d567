/*
 * Tests the full-screen clock, whose settings live in the preferences of widget id
 * Integer.MIN_VALUE. start builds a new activity each time and makes it visible, so it reads the
 * current settings. store writes to that preferences file, picture reads the shown bitmap, and
 * keepsScreenOn reads the window flag. The tests cover the picture's size and its per-second
 * redraw, orientation, the keep-screen-on rule, a tap zone toggle and the settings and close
 * buttons.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.WindowManager;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullScreenClockActivityTest {
    final Application app = RuntimeEnvironment.getApplication();

    FullScreenClockActivity start() {
        FullScreenClockActivity activity = Robolectric.buildActivity(FullScreenClockActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static Bitmap picture(FullScreenClockActivity activity) {
        return ((BitmapDrawable) activity.imageView.getDrawable()).getBitmap();
    }

    static boolean keepsScreenOn(FullScreenClockActivity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    void store(String key, int value) {
        // Integer.MIN_VALUE is the id the settings button later passes to MainActivity, so this
        // writes the full-screen clock's own settings.
        app.getSharedPreferences("bbc_widget_" + Integer.MIN_VALUE, 0).edit().putInt(key, value).commit();
    }

    @Test
    public void drawsTheClockAtItsSizeAndTicks() {
        FullScreenClockActivity activity = start();
        Bitmap first = picture(activity);
        // The bitmap matches the view's laid-out size; a second later a new bitmap replaces it and
        // the old one is recycled.
        assertEquals(activity.imageView.getWidth(), first.getWidth());
        assertEquals(activity.imageView.getHeight(), first.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(first.isRecycled());
        assertFalse(picture(activity).isRecycled());
    }

    @Test
    public void orientationFollowsItsSetting() {
        // Nothing stored leaves the orientation unspecified, 1 asks for sensor landscape and 2 for
        // sensor portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, start().getRequestedOrientation());
        store("screen_orientation", 1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, start().getRequestedOrientation());
        store("screen_orientation", 2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, start().getRequestedOrientation());
    }

    @Test
    public void keepsTheScreenOnAsScreenTimeoutSays() {
        // With no setting the flag is off. A screen_timeout of 2 sets it with no battery broadcast
        // at all. A value of 1 sets it only while the sticky battery broadcast has a non-zero
        // "plugged" extra, and clears it once an unplugged broadcast arrives and the looper idles.
        assertFalse(keepsScreenOn(start()));
        app.getSharedPreferences("bbc_settings", 0).edit().putInt("screen_timeout", 2).commit();
        assertTrue(keepsScreenOn(start()));
        app.getSharedPreferences("bbc_settings", 0).edit().putInt("screen_timeout", 1).commit();
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 1));
        FullScreenClockActivity activity = start();
        assertTrue(keepsScreenOn(activity));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(keepsScreenOn(activity));
    }

    @Test
    public void tapOnAToggleZoneChangesItsSettingAndThePicture() {
        // Action 3 on the middle zone makes zone 1 toggle show_as_bcd; a copy is kept because a
        // redraw recycles the shown bitmap, and the new picture must differ from it.
        store("middle_zone_action", 3);
        FullScreenClockActivity activity = start();
        Bitmap before = picture(activity).copy(Bitmap.Config.ARGB_8888, false);
        activity.zoneViews[1].performClick();
        assertFalse(app.getSharedPreferences("bbc_widget_" + Integer.MIN_VALUE, 0).getBoolean("show_as_bcd", true));
        assertFalse(before.sameAs(picture(activity)));
    }

    @Test
    public void settingsButtonOpensItsSettingsAndCloseFinishes() {
        FullScreenClockActivity activity = start();
        activity.findViewById(R.id.btn_full_screen_settings).performClick();
        // Settings opens MainActivity with appWidgetId Integer.MIN_VALUE, so it edits this clock.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(Integer.MIN_VALUE, settings.getIntExtra("appWidgetId", 0));
        activity.findViewById(R.id.btn_full_screen_close).performClick();
        assertTrue(activity.isFinishing());
    }
}
