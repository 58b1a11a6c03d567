/*
 * On every start, the application stores its context in a static field, runs a guarded settings
 * migration and applies the saved theme mode. The old wallpapers folder is moved whenever it still
 * exists. The preference migration runs only while the wallpaper_migrated flag is unset. It
 * rewrites background settings for three special ids and for each positive widget id, and copies
 * the old home preview image to widgets. It derives global preview settings from the last migrated
 * widget, clears staging data and sets the flag last.
 */
package com.ralrilio.bbc;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatDelegate;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import unnamed.BuildFlags;
import unnamed.FileText;
import unnamed.ListUtils;
import unnamed.MapUtils;
import unnamed.Option;
import unnamed.ThemeMode;
import unnamed.TimeZoneEntry;
import unnamed.WallpaperMode;
import unnamed.WallpaperImages;
import unnamed.WallpaperSettings;
import unnamed.WidgetSettings;

public final class App extends Application {
    /**
     * Stays null until onCreate runs, so readers must not use it earlier.
     */
    public static Context appContext = null;

    @Override
    public final void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();

        // Move the old User/Wallpapers folder to User/Images
        File oldDir = new File(getFilesDir(), "User/Wallpapers");
        // A single rename is tried only when the target does not exist. Otherwise plain files are
        // moved one at a time, and a name already present in the target is skipped. Deleting the
        // old folder then succeeds only if nothing was left behind.
        if (oldDir.isDirectory()) {
            File newDir = new File(getFilesDir(), "User/Images");
            if (!newDir.exists() && oldDir.renameTo(newDir)) {
                // fast path: whole directory rename succeeded
            } else {
                newDir.mkdirs();
                File[] children = oldDir.listFiles();
                if (children == null) {
                    children = new File[0];
                }
                for (File child : children) {
                    File dest = new File(newDir, child.getName());
                    if (child.isFile() && !dest.exists()) {
                        child.renameTo(dest);
                    }
                }
                oldDir.delete();
            }
        }

        // Migrate old per-widget preview flag + shared wallpaper settings + home background preview
        // into the new per-widget / shared background settings.
        SharedPreferences shared = WidgetSettings.getSettingsPreferences(this, false);
        // The flag is written only after every step below, so a run that stops partway repeats the
        // whole migration on the next start.
        if (!shared.getBoolean("wallpaper_migrated", false)) {
            ArrayList<Integer> rawIds = WidgetSettings.getAllWidgetIds(this);
            ArrayList<Integer> positiveIds = new ArrayList<>();
            for (Integer raw : rawIds) {
                // Non-positive ids are left out here. The special negative ids are handled in
                // their own loop below.
                if (raw > 0) {
                    positiveIds.add(raw);
                }
            }
            List<Integer> ids = ListUtils.toList(positiveIds);

            File homePreview = new File(getFilesDir(), "preview_wallpaper.jpg");
            if (homePreview.isFile()) {
                // The copy loop stops at the first exception. The old preview is then kept, and
                // widgets later in the list get no copy. Destinations that already exist are never
                // overwritten.
                boolean copied = true;
                for (int id : ids) {
                    File dest = new File(getFilesDir(), WidgetSettings.getWallpaperFileName(id));
                    if (!dest.exists()) {
                        try {
                            FileText.copy(homePreview, dest, 6);
                        } catch (Exception ignored) {
                            copied = false;
                            break;
                        }
                    }
                }
                // The old preview is kept if a copy failed
                if (copied) {
                    homePreview.delete();
                }
            }

            // Special ids for the full screen, live wallpaper and lock screen backgrounds.
            ArrayList<String> cachedFiles = new ArrayList<>();
            DisplayMetrics dm = getResources().getDisplayMetrics();
            float shortSidePx = Math.min(dm.widthPixels, dm.heightPixels);
            float longSidePx = Math.max(dm.widthPixels, dm.heightPixels);
            // LinkedHashMap keeps insertion order, so Integer.MIN_VALUE, MIN_VALUE + 1 and
            // MIN_VALUE + 2 are handled in the order listed.
            LinkedHashMap<Integer, String> fallbackNames = new LinkedHashMap<>(MapUtils.mapCapacity(3));
            for (Option opt : new Option[]{
                    new Option(Integer.MIN_VALUE, "Full Screen.jpg"),
                    new Option(-2147483647, "Live Wallpaper.jpg"),
                    new Option(-2147483646, "Lock Screen.jpg")
            }) {
                fallbackNames.put((Integer) opt.first, (String) opt.second);
            }
            for (Map.Entry<Integer, String> entry : fallbackNames.entrySet()) {
                int widgetId = entry.getKey();
                SharedPreferences prefs = WidgetSettings.getWidgetPreferences(this, widgetId);
                File background = new File(getFilesDir(), WidgetSettings.getWallpaperFileName(widgetId));
                // An id with no stored settings gets no new keys, and any leftover background file
                // for it is removed.
                if (prefs.getAll().isEmpty()) {
                    background.delete();
                    continue;
                }
                int mode = prefs.getInt("wallpaper_mode", 0);
                boolean imageMode = mode == 2;
                String image = WidgetSettings.cacheUniqueFile(cachedFiles, this, background, entry.getValue());
                // OR-ing in the alpha bits makes the color fully opaque, so 0x00123456 becomes
                // 0xFF123456.
                int tint = prefs.getInt("wallpaper_color", Color.GRAY) | 0xff000000;
                int oldPercent = prefs.getInt("wallpaper_image_size", 100);
                int hAlign = 1;
                int vAlign = 1;
                int xOffset = 0;
                int yOffset = 0;
                // Alignment stays 1 and offsets stay 0 unless the mode is 2, an image name was
                // imported and its size could be decoded.
                if (imageMode && image.length() > 0) {
                    BitmapFactory.Options bounds = new BitmapFactory.Options();
                    // inJustDecodeBounds fills outWidth and outHeight without building a bitmap. A
                    // null or undecodable byte array leaves both at their defaults, which fails
                    // the check below.
                    bounds.inJustDecodeBounds = true;
                    byte[] data = WallpaperImages.readImageBytes(this, image);
                    if (data != null) {
                        BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
                    }
                    if (bounds.outWidth > 0 && bounds.outHeight > 0) {
                        // The old scale makes the image cover the screen, then applies the size
                        // percent. Example: a 1080x2400 screen, a 1000x2000 image and 100 percent
                        // give max(1.08, 1.2) = 1.2, so the image renders at 1200x2400. An old x
                        // offset of 100 then gives (1080 - 1200) * 100 * 100 / 200 / 1200 = -5,
                        // and y gives 0 because the rendered height equals the long side.
                        float oldScale = Math.max(shortSidePx / bounds.outWidth, longSidePx / bounds.outHeight) * oldPercent / 100f;
                        float renderedWidth = bounds.outWidth * oldScale;
                        float renderedHeight = bounds.outHeight * oldScale;
                        int oldX = prefs.getInt("wallpaper_image_x_offset", 0);
                        int oldY = prefs.getInt("wallpaper_image_y_offset", 0);
                        xOffset = BuildFlags.roundToInt(((shortSidePx - renderedWidth) * 100f * oldX) / 200f / renderedWidth);
                        yOffset = BuildFlags.roundToInt(((renderedHeight - longSidePx) * 100f * oldY) / 200f / renderedHeight);
                    }
                }
                SharedPreferences.Editor edit = prefs.edit();
                // Old keys are removed and every new key is written. The image is kept only in
                // mode 2, the size is clamped to 0..400 and the offsets to -100..100.
                edit.remove("wallpaper_mode");
                edit.remove("preview_home_screen");
                edit.putInt("wallpaper_color", tint);
                edit.putString("wallpaper_image", imageMode ? image : "");
                edit.putInt("wallpaper_image_fit", 1);
                edit.putInt("wallpaper_image_size", BuildFlags.coerceIn(oldPercent, 0, 400));
                edit.putInt("wallpaper_image_h_align", hAlign);
                edit.putInt("wallpaper_image_v_align", vAlign);
                edit.putInt("wallpaper_image_x_offset", BuildFlags.coerceIn(xOffset, -100, 100));
                edit.putInt("wallpaper_image_y_offset", BuildFlags.coerceIn(yOffset, -100, 100));
                edit.apply();
            }

            TimeZoneEntry homePreviewEntry = null;
            for (int id : ids) {
                SharedPreferences prefs = WidgetSettings.getWidgetPreferences(this, id);
                File background = new File(getFilesDir(), WidgetSettings.getWallpaperFileName(id));
                String fallback = "Widget " + id + ".jpg";
                // The import runs before the empty check, so a widget with no settings still has
                // its background imported. The same cachedFiles list is passed to every import call.
                String image = WidgetSettings.cacheUniqueFile(cachedFiles, this, background, fallback);
                if (prefs.getAll().isEmpty()) {
                    continue;
                }
                int oldMode = prefs.getInt("wallpaper_mode", 0);
                // If the explicit preview flag is missing, the home-screen preview is assumed only
                // when the old mode was 0. Otherwise old mode 2 maps to Image and any other mode
                // maps to Color.
                boolean previewHomeScreen = prefs.contains("preview_home_screen")
                        ? prefs.getBoolean("preview_home_screen", true)
                        : oldMode == 0;
                WallpaperMode modeForPreview = previewHomeScreen
                        ? WallpaperMode.HomeScreen
                        : oldMode == 2
                        ? WallpaperMode.Image
                        : WallpaperMode.Color;
                // This is overwritten on each pass, so the last widget id with stored settings
                // decides the global preview values.
                homePreviewEntry = new TimeZoneEntry(
                        modeForPreview,
                        prefs.getInt("wallpaper_color", Color.GRAY),
                        image
                );
                SharedPreferences.Editor edit = prefs.edit();
                edit.remove("wallpaper_mode");
                edit.remove("preview_home_screen");
                edit.apply();
                WidgetSettings.saveWallpaperSettings(this, id, new WallpaperSettings());
            }

            if (homePreviewEntry != null) {
                WallpaperMode previewMode = (WallpaperMode) homePreviewEntry.first;
                int previewTint = ((Number) homePreviewEntry.second).intValue();
                String previewImg = (String) homePreviewEntry.third;
                // An Image preview with no image name cannot be shown, so it falls back to Color
                // while keeping the stored tint.
                if (previewMode == WallpaperMode.Image && previewImg.length() == 0) {
                    previewMode = WallpaperMode.Color;
                }
                SharedPreferences.Editor edit = getSharedPreferences("bbc_settings", Context.MODE_PRIVATE).edit();
                edit.putInt("preview_wallpaper_mode", previewMode.value);
                edit.putInt("preview_wallpaper_color", previewTint);
                edit.putString("preview_wallpaper_image", previewImg);
                edit.apply();
            }

            // These ids are not filtered, so every stored id is handled. Each id maps to -id - 1,
            // for example 5 to -6 and 0 to -1; those settings are cleared, and the id's pending_
            // background file is deleted.
            for (int id : WidgetSettings.getAllWidgetIds(this)) {
                int homeId = -id - 1;
                SharedPreferences.Editor edit = WidgetSettings.getWidgetPreferences(this, homeId).edit();
                edit.clear();
                edit.apply();
                File staleStaging = new File(getFilesDir(), "pending_".concat(WidgetSettings.getWallpaperFileName(id)));
                staleStaging.delete();
            }
            SharedPreferences.Editor clearEdit = WidgetSettings.getSettingsPreferences(this, true).edit();
            clearEdit.clear();
            clearEdit.apply();
            // Setting the flag last means any earlier step that stops the run causes the whole
            // block to run again on the next start.
            SharedPreferences.Editor migrationEdit = shared.edit();
            migrationEdit.putBoolean("wallpaper_migrated", true);
            migrationEdit.apply();
        }

        ThemeMode theme = WidgetSettings.getAppTheme(this);
        int nightMode;
        // Ordinal 1 maps to 1, ordinal 2 maps to 2, and every other ordinal maps to -1.
        int ordinal = theme.ordinal();
        if (ordinal != 1) {
            nightMode = AppCompatDelegate.MODE_NIGHT_YES;
            if (ordinal != 2) {
                nightMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
            }
        } else {
            nightMode = AppCompatDelegate.MODE_NIGHT_NO;
        }
        AppCompatDelegate.setDefaultNightMode(nightMode);
    }
}
