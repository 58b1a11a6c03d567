/*
 * Checks the one-time migration App.onCreate runs over old settings and files, and that app_theme
 * becomes the night mode at every start. The test lays out the old state on disk and in
 * SharedPreferences, then calls onCreate by hand. It then checks where images moved, how keys were
 * rewritten, which stores were emptied and that wallpaper_migrated was set. A second onCreate with
 * the flag set must leave an old key untouched and still apply the theme.
 */
package com.ralrilio.bbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import brinera.DigitalClockWidget;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {

    /**
     * Writes a 20x10 PNG of one colour, creating missing parent folders, so the migration finds a
     * decodable image at the old path.
     */
    static void writeImage(File file, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void startMigratesOldSettingsAndFilesOnce() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        File files = app.getFilesDir();
        // A placed widget is needed so the migration has a widget whose store and old preview
        // image it converts.
        int widgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(DigitalClockWidget.class, R.layout.widget_clock);
        writeImage(new File(files, "User/Wallpapers/sky.png"), 0xff0000ff);
        writeImage(new File(files, "full_screen_wallpaper.jpg"), 0xff00ff00);
        writeImage(new File(files, "preview_wallpaper.jpg"), 0xffff0000);
        // This store, keyed Integer.MIN_VALUE, is the one the old full-screen wallpaper is
        // imported into. Mode 2 is WallpaperMode.Image, and the colour has no alpha.
        SharedPreferences full = app.getSharedPreferences("bbc_widget_" + Integer.MIN_VALUE, 0);
        full.edit().putInt("wallpaper_mode", 2).putInt("wallpaper_color", 0x00123456).putInt("wallpaper_image_size", 500).commit();
        SharedPreferences widget = app.getSharedPreferences("bbc_widget_" + widgetId, 0);
        widget.edit().putInt("wallpaper_mode", 1).putInt("wallpaper_color", 0xff336699).putBoolean("show_seconds", false).commit();
        // The store keyed -widgetId - 1 (e.g. -2 for widget 1) and bbc_settings_pending must both
        // end up empty.
        app.getSharedPreferences("bbc_widget_" + (-widgetId - 1), 0).edit().putBoolean("show_seconds", true).commit();
        app.getSharedPreferences("bbc_settings_pending", 0).edit().putInt("leftover", 1).commit();
        SharedPreferences settings = app.getSharedPreferences("bbc_settings", 0);
        // The flag is written false explicitly, because Robolectric already ran the application's
        // onCreate once when it created it. app_theme 2 must end as MODE_NIGHT_YES.
        settings.edit().putBoolean("wallpaper_migrated", false).putInt("app_theme", 2).commit();

        app.onCreate();

        assertTrue(new File(files, "User/Images/sky.png").isFile());
        assertFalse(new File(files, "User/Wallpapers").exists());
        assertFalse(full.contains("wallpaper_mode"));
        // A colour with zero alpha comes back fully opaque: 0x00123456 becomes 0xff123456. The
        // stored size of 500 comes back as 400.
        assertEquals(0xff123456, full.getInt("wallpaper_color", 0));
        assertEquals(400, full.getInt("wallpaper_image_size", 0));
        String image = full.getString("wallpaper_image", "");
        // Migrated images are referenced as "user:" plus a file name under User/Images, so
        // substring(5) strips the prefix.
        assertTrue(image, image.startsWith("user:"));
        assertTrue(new File(files, "User/Images/" + image.substring(5)).isFile());
        assertFalse(new File(files, "full_screen_wallpaper.jpg").exists());
        // the old home preview is copied to each widget's background, which is imported as an image;
        // the global preview settings come from the widget's old colour mode
        assertFalse(new File(files, "preview_wallpaper.jpg").exists());
        // No per-widget copy of the old preview may remain on disk; the copy ends up imported as a
        // user image.
        assertFalse(new File(files, "widget_wallpaper_" + widgetId + ".jpg").exists());
        String preview = settings.getString("preview_wallpaper_image", "");
        assertTrue(new File(files, "User/Images/" + preview.substring(5)).isFile());
        assertFalse(widget.contains("wallpaper_mode"));
        assertFalse(widget.getBoolean("show_seconds", true));
        // The widget's old mode 1 (WallpaperMode.Color) and its colour become the global preview
        // mode and preview colour.
        assertEquals(1, settings.getInt("preview_wallpaper_mode", -1));
        assertEquals(0xff336699, settings.getInt("preview_wallpaper_color", 0));
        assertTrue(app.getSharedPreferences("bbc_widget_" + (-widgetId - 1), 0).getAll().isEmpty());
        assertTrue(app.getSharedPreferences("bbc_settings_pending", 0).getAll().isEmpty());
        assertTrue(settings.getBoolean("wallpaper_migrated", false));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // with the flag set, a later start leaves old keys alone
        full.edit().putInt("wallpaper_mode", 2).commit();
        settings.edit().putInt("app_theme", 1).commit();
        app.onCreate();
        assertTrue(full.contains("wallpaper_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }
}
