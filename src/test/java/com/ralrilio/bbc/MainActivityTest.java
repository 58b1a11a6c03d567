/*
 * Tests the clock settings screen for placed widgets and for the special clocks. placeWidget
 * creates a widget through the Robolectric AppWidgetManager shadow and seeds its preferences.
 * openForWidget launches the activity with that id. The picture helpers copy the preview or widget
 * bitmap, so a later redraw can be compared with it. Tests cover loading, preview redraws, Save
 * and Cancel, the tap zone overlay, the wallpaper aliases, switching clocks, launcher start, and a
 * round trip of every stored key through load and save.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import brinera.DigitalClockWidget;
import unnamed.DatePartRow;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    final Context context = RuntimeEnvironment.getApplication();

    int placeWidget(boolean showSeconds) {
        int id = shadowOf(AppWidgetManager.getInstance(context)).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        // show_seconds is set as asked and show_as_bcd false, so a test can flip either switch and
        // see a difference.
        store(id).edit().putBoolean("show_seconds", showSeconds).putBoolean("show_as_bcd", false).commit();
        return id;
    }

    SharedPreferences store(int id) {
        // Each clock's settings live in a file named "bbc_widget_" plus its id.
        return context.getSharedPreferences("bbc_widget_" + id, 0);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity open(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().visible().get();
        idle();
        return activity;
    }

    MainActivity openForWidget(int id) {
        return open(new Intent(context, MainActivity.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
    }

    static Bitmap picture(ImageView view) {
        // An immutable ARGB_8888 copy, so the snapshot stays comparable after the view gets a new
        // drawable.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().copy(Bitmap.Config.ARGB_8888, false);
    }

    Bitmap widgetPicture(int id) {
        // Reads the widget's image view from the view tree the manager shadow built for that id.
        return picture(shadowOf(AppWidgetManager.getInstance(context)).getViewFor(id).findViewById(R.id.widget_image));
    }

    @Test
    public void configureStartShowsTheWidgetsStoredSettings() {
        int id = placeWidget(false);
        MainActivity activity = openForWidget(id);
        assertEquals(id, activity.widgetId);
        assertFalse(activity.getSwitchShowSeconds().isChecked());
        assertFalse(activity.getSwitchShowAsBcd().isChecked());
        // Opening alone sets no OK result, so leaving without Save reports a cancelled
        // configuration.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }

    @Test
    public void changedControlRedrawsThePreview() {
        MainActivity activity = openForWidget(placeWidget(true));
        Bitmap before = picture(activity.findViewById(R.id.image_clock_preview));
        activity.getSwitchShowAsBcd().performClick();
        idle();
        assertFalse(before.sameAs(picture(activity.findViewById(R.id.image_clock_preview))));
    }

    @Test
    public void saveStoresTheControlsReturnsOkAndRedrawsTheWidget() {
        int id = placeWidget(false);
        // Snapshot taken before the activity opens, so the comparison below shows that Save redrew
        // the widget.
        Bitmap before = widgetPicture(id);
        MainActivity activity = openForWidget(id);
        activity.getSwitchShowAsBcd().performClick();
        activity.findViewById(R.id.btn_save).performClick();
        idle();
        assertTrue(store(id).getBoolean("show_as_bcd", false));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the widget id under the standard extra.
        assertEquals(id, shadow.getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertTrue(activity.isFinishing());
        assertFalse(before.sameAs(widgetPicture(id)));
    }

    @Test
    public void cancelStoresNothing() {
        int id = placeWidget(false);
        MainActivity activity = openForWidget(id);
        activity.getSwitchShowSeconds().performClick();
        activity.findViewById(R.id.btn_cancel).performClick();
        // show_seconds was stored false, and Cancel must leave it so even though the switch was
        // flipped.
        assertFalse(store(id).getBoolean("show_seconds", true));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void showTapZonesSwitchShowsAndHidesTheOverlay() {
        MainActivity activity = openForWidget(placeWidget(false));
        // Expands the tap zone section by its header only if it is hidden, so its controls are
        // reachable.
        if (activity.findViewById(R.id.section_tap_zones).getVisibility() != View.VISIBLE) {
            activity.findViewById(R.id.header_layout).performClick();
        }
        ((Spinner) activity.findViewById(R.id.spinner_tap_zone_layout)).setSelection(3);
        View overlay = activity.findViewById(R.id.image_tap_zone_overlay);
        activity.getSwitchShowTapZones().performClick();
        idle();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        activity.getSwitchShowTapZones().performClick();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
    }

    @Test
    public void wallpaperAliasesOpenTheirClocks() {
        // The live wallpaper alias opens clock MIN_VALUE + 1 and the lock screen alias MIN_VALUE +
        // 2, beside the full-screen clock's MIN_VALUE.
        assertEquals(Integer.MIN_VALUE + 1, open(new Intent().setClassName(context, "com.ralrilio.bbc.LiveWallpaperSettings")).widgetId);
        assertEquals(Integer.MIN_VALUE + 2, open(new Intent().setClassName(context, "com.ralrilio.bbc.LockScreenWallpaperSettings")).widgetId);
    }

    @Test
    public void loadButtonSwitchesToTheChosenClock() {
        int first = placeWidget(false);
        int second = placeWidget(true);
        MainActivity activity = openForWidget(first);
        Spinner clocks = activity.findViewById(R.id.spinner_clock);
        // The last spinner entry is the second widget; Load switches widgetId to it and shows its
        // stored show_seconds true.
        clocks.setSelection(clocks.getCount() - 1);
        activity.findViewById(R.id.btn_load_clock).performClick();
        idle();
        assertEquals(second, activity.widgetId);
        assertTrue(activity.getSwitchShowSeconds().isChecked());
    }

    // Launcher start: the startup action may forward to the full-screen clock; otherwise the last
    // edited clock reopens only while it still exists.
    @Test
    public void launcherStartFollowsStartupActionAndLastClock() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SharedPreferences local = context.getSharedPreferences("bbc_local", 0);
        // Id 77 names no placed widget, so the launch falls back to the full-screen clock's id
        // Integer.MIN_VALUE.
        local.edit().putInt("last_clock_id", 77).commit();
        assertEquals(Integer.MIN_VALUE, open(launcher).widgetId);
        int id = placeWidget(false);
        local.edit().putInt("last_clock_id", id).commit();
        assertEquals(id, open(launcher).widgetId);
        // With startup_action 1 the activity finishes during setup and starts
        // FullScreenClockActivity.
        context.getSharedPreferences("bbc_settings", 0).edit().putInt("startup_action", 1).commit();
        MainActivity forwarded = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertTrue(forwarded.isFinishing());
        assertEquals(FullScreenClockActivity.class.getName(), shadowOf(forwarded).getNextStartedActivity().getComponent().getClassName());
    }

    // Load and Save must agree on every key: each stored value, changed, comes back unchanged
    // after opening and saving (the cell image fit was once read under the wrong key).
    @Test
    public void everyStoredSettingSurvivesOpenAndSave() {
        int id = placeWidget(false);
        // A first save writes each key the screen saves, so getAll below lists them all with their
        // values.
        openForWidget(id).findViewById(R.id.btn_save).performClick();
        Map<String, Object> changed = new HashMap<>();
        SharedPreferences.Editor edit = store(id).edit();
        for (Map.Entry<String, ?> entry : store(id).getAll().entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof Boolean) {
                value = !(Boolean) value;
                edit.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                int number = (Integer) value;
                // Integers move to a nearby different value: 0 becomes 1, 1 becomes 2, 2 becomes
                // 3, and larger values drop by one, for example 5 to 4; keys naming a colour get
                // one fixed opaque colour instead.
                value = key.contains("color") ? 0xff123456 : number == 0 ? 1 : number > 2 ? number - 1 : number + 1;
                edit.putInt(key, (Integer) value);
            } else if (key.endsWith("_format") || key.endsWith("_custom") || key.endsWith("_char") || key.endsWith("custom_text")) {
                value = key.endsWith("_format") ? "MMM d" : "yy";
                edit.putString(key, (String) value);
            }
            changed.put(key, value);
        }
        edit.commit();
        openForWidget(id).findViewById(R.id.btn_save).performClick();
        Map<String, ?> saved = store(id).getAll();
        for (String key : changed.keySet()) {
            // The key is the failure message, so a failure names the setting that did not survive.
            assertEquals(key, changed.get(key), saved.get(key));
        }
    }

    @Test
    public void datePreviewShowsNamedStyles() {
        MainActivity activity = openForWidget(placeWidget(false));
        DatePartRow row = activity.getDateLeftRow();
        // Picks entry 3 in the left date row; after the idle its preview must show some text.
        row.spinner.setSelection(3);
        idle();
        assertFalse(row.preview.getText().toString().isEmpty());
    }
}
