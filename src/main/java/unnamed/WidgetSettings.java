/*
 * Reads and writes the clock widget's settings through SharedPreferences. Each widget has its own
 * file named from its id, plus a second file under the id -id - 1 whose custom colors and labels
 * override the first when that file holds them; two more files hold app-wide values, chosen by a
 * pending flag. Getters fall back to fixed defaults and turn stored integer ids back into layout
 * and clock enums through LayoutEnums and ClockEnums, while the save and toggle methods write with
 * apply. Custom colors and labels round-trip as ';'-separated key=value text. cacheUniqueFile
 * copies image files into app storage and reuses an earlier copy when the bytes are identical, and
 * the last methods are thin wrappers over platform locale, window and notification calls.
 */
package unnamed;

import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.icu.text.DecimalFormatSymbols;
import android.net.Uri;
import android.os.Build;
import android.os.LocaleList;
import android.os.UserManager;
import android.view.Menu;
import android.view.Window;
import android.widget.TextView;

import com.ralrilio.bbc.App;

import brinera.DigitalClockWidget;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Abstract and made only of static members, so callers use it as a namespace; all state lives in
 * the preference files, not in fields.
 */
public abstract class WidgetSettings {

    /**
     * Both files are app-wide rather than per widget, so anything stored in the pending file is
     * shared by every widget, and clearWidgetSettings empties it for all of them at once.
     */
    public static SharedPreferences getSettingsPreferences(Context context, boolean pendingConfirmation) {
        String name = pendingConfirmation ? "bbc_settings_pending" : "bbc_settings";
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Every per-widget read and write goes through this naming, so widget 7 maps to "bbc_widget_7"
     * and its draft id -8 to "bbc_widget_-8"; deleteWidgetSettings rebuilds the same names by hand
     * and must change together with this method.
     */
    public static SharedPreferences getWidgetPreferences(Context context, int widgetId) {
        String name = "bbc_widget_" + widgetId;
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Combines the three reserved wallpaper ids with the ids the AppWidgetManager reports for
     * DigitalClockWidget; if that lookup throws for any reason, only the reserved ids come back,
     * so the result is never empty.
     */
    public static ArrayList<Integer> getAllWidgetIds(Context context) {
        List widgetIds;
        try {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            ComponentName componentName = new ComponentName(context, DigitalClockWidget.class);
            int[] widgetIdsArray = appWidgetManager.getAppWidgetIds(componentName);
            // Throws NullPointerException if the manager returned null, which the catch below
            // turns into an empty widget list.
            widgetIdsArray.getClass();
            widgetIds = ArrayUtils.toList(widgetIdsArray);
        } catch (Exception e) {
            widgetIds = Collections.emptyList();
        }
        // the full screen, live and lock screen wallpapers use these reserved ids
        return ListUtils.plus(Lists.listOf(new Integer[]{
                Integer.MIN_VALUE,
                -2147483647,
                -2147483646,
        }), widgetIds);
    }

    /**
     * Any id other than the three reserved ones takes the numbered form, including other negative
     * ids: 42 gives "widget_wallpaper_42.jpg" and -8 gives "widget_wallpaper_-8.jpg".
     */
    public static String getWallpaperFileName(int widgetId) {
        switch (widgetId) {
            case Integer.MIN_VALUE:
                return "full_screen_wallpaper.jpg";
            case -2147483647:
                return "live_wallpaper.jpg";
            case -2147483646:
                return "lock_screen_wallpaper.jpg";
            default:
                return "widget_wallpaper_" + widgetId + ".jpg";
        }
    }

    public static final boolean isShowSeconds(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getBoolean("show_seconds", true);
    }

    /**
     * Defaults to Color.GRAY, whereas getWallpaperSettings reads the same key with a default of 0,
     * so a widget that never saved a color answers differently in the two paths.
     */
    public static final int getWallpaperColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("wallpaper_color", Color.GRAY);
    }

    public static final int getWallpaperImageSize(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("wallpaper_image_size", 100);
    }

    /**
     * Returns true at once when seconds are shown, which is the default. Otherwise it is true only
     * when the date is shown and one of the left, center or right date patterns contains s, S, n,
     * A or N outside single quotes; with show_date off, or no such letter in any pattern, the
     * result is false.
     */
    public static final boolean isSecondsOrDateVisible(Context context, int widgetId) {
        if (getWidgetPreferences(context, widgetId).getBoolean("show_seconds", true)) {
            return true;
        }
        if (getWidgetPreferences(context, widgetId).getBoolean("show_date", false)) {
            String leftFormat = getDateLeftFormat(context, widgetId);
            String leftCustom = getDateLeftCustom(context, widgetId);
            ValuePair left = new ValuePair(leftFormat, leftCustom);
            String centerFormat = getDateCenterFormat(context, widgetId);
            String centerCustom = getDateCenterCustom(context, widgetId);
            ValuePair center = new ValuePair(centerFormat, centerCustom);
            String rightFormat = getDateRightFormat(context, widgetId);
            String rightCustom = getDateRightCustom(context, widgetId);
            ValuePair right = new ValuePair(rightFormat, rightCustom);

            List fieldsList = Lists.listOf(new ValuePair[]{left, center, right});
            if (!fieldsList.isEmpty()) {
                Iterator iter = fieldsList.iterator();
                while (iter.hasNext()) {
                    ValuePair field = (ValuePair) iter.next();
                    String format = (String) field.first;
                    String custom = (String) field.second;
                    // A null pattern from the resolver is skipped rather than scanned, so that
                    // field can never make the result true.
                    String pattern = WidgetDefaults.datePattern(format, custom);
                    if (pattern != null) {
                        // text between single quotes is literal and not a pattern letter
                        boolean inQuote = false;
                        int index = 0;
                        int endIndex = pattern.length();
                        // For "h:mm:ss" the scan reaches 's' at index 5 and returns true. For
                        // "'sec' h:mm" the quote at index 0 turns inQuote on, 's' at index 1 is
                        // ignored, the quote at index 4 turns it off, and no later letter matches.
                        // A doubled quote toggles twice and leaves the state unchanged.
                        while (index < endIndex) {
                            char ch = pattern.charAt(index);
                            if (ch == '\'') {
                                inQuote = !inQuote;
                            } else {
                                if (!inQuote && StringUtils.contains("sSnAN", ch)) {
                                    return true;
                                }
                            }
                            index += 1;
                        }
                    }
                }
                return false;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Reads the flag with the same default the getter uses, so on a widget with nothing stored the
     * first toggle writes false. apply updates the in-memory preferences at once and writes to
     * disk in the background.
     */
    public static final void toggleShowSeconds(Context context, int widgetId) {
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        boolean current = getWidgetPreferences(context, widgetId).getBoolean("show_seconds", true);
        editor.putBoolean("show_seconds", !current);
        editor.apply();
    }

    /**
     * The default here is false, so the first toggle on a fresh widget writes true.
     */
    public static final void toggleShowDate(Context context, int widgetId) {
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        boolean current = getWidgetPreferences(context, widgetId).getBoolean("show_date", false);
        editor.putBoolean("show_date", !current);
        editor.apply();
    }

    /**
     * Uses true as the default, so a fresh widget's first toggle stores false.
     */
    public static final void toggleShowAsBcd(Context context, int widgetId) {
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        boolean current = getWidgetPreferences(context, widgetId).getBoolean("show_as_bcd", true);
        editor.putBoolean("show_as_bcd", !current);
        editor.apply();
    }

    /**
     * Writes every wallpaper field in one edit, with enums stored as their ids.
     * getWallpaperSettings reads back the same keys, so renaming a key here means renaming it
     * there too. Nothing is range-checked, so sizes, offsets and padding are stored exactly as
     * given.
     */
    public static final void saveWallpaperSettings(ContextWrapper contextWrapper, int widgetId, WallpaperSettings settings) {
        SharedPreferences.Editor editor = getWidgetPreferences(contextWrapper, widgetId).edit();
        editor.putInt("wallpaper_color", settings.color);
        editor.putBoolean("wallpaper_show_color", settings.showColor);
        editor.putString("wallpaper_image", settings.image);
        editor.putInt("wallpaper_image_fit", settings.imageFit.id);
        editor.putInt("wallpaper_image_size", settings.imageSize);
        editor.putInt("wallpaper_image_h_align", settings.hAlign.id);
        editor.putInt("wallpaper_image_v_align", settings.vAlign.id);
        editor.putInt("wallpaper_image_x_offset", settings.xOffset);
        editor.putInt("wallpaper_image_y_offset", settings.yOffset);
        editor.putInt("wallpaper_padding", settings.padding);
        editor.apply();
    }

    /**
     * Replaces the whole custom_colors string with the map's entries joined by ';'.
     * getCustomColors parses it back by splitting on ';' and then at '=', so an entry whose
     * formatted text has no '=' or starts with one is dropped on read.
     */
    public static final void storeCustomColors(Context context, int widgetId, Map colors) {
        Set entries = colors.entrySet();
        EntryFormatter formatter = new EntryFormatter((byte) 1);
        String joined = ListUtils.joinToString(entries, ";", null, null, formatter, 30);
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        editor.putString("custom_colors", joined);
        editor.apply();
    }

    /**
     * Stores labels under custom_labels in the same ';'-joined layout. On read, each value goes
     * through Uri.decode, so percent sequences in the stored text are decoded, and a raw ';' or
     * '=' inside a label would break or shift its entry.
     */
    public static final void storeCustomLabels(Context context, int widgetId, Map labels) {
        Set entries = labels.entrySet();
        EntryFormatter formatter = new EntryFormatter((byte) 0);
        String joined = ListUtils.joinToString(entries, ";", null, null, formatter, 30);
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        editor.putString("custom_labels", joined);
        editor.apply();
    }

    // settings stored under -id - 1 take precedence when present
    public static final LinkedHashMap<String, Integer> getCustomColorsWithFallback(BaseActivity activity, int widgetId) {
        // For widget 5 the draft id is -6, and for widget 0 it is -1. For Integer.MIN_VALUE, -id
        // wraps to itself, so the draft id becomes Integer.MAX_VALUE. Only the key's presence is
        // checked, so a draft holding an empty string still wins and yields an empty map instead
        // of the widget's own colors.
        int draftId = -widgetId - 1;
        if (getWidgetPreferences(activity, draftId).contains("custom_colors")) {
            return getCustomColors(activity, draftId);
        }
        return getCustomColors(activity, widgetId);
    }

    /**
     * Same precedence for labels: a draft that contains custom_labels at all, even empty, hides
     * the widget's own labels.
     */
    public static final LinkedHashMap<String, String> getCustomLabelsWithFallback(BaseActivity activity, int widgetId) {
        int draftId = -widgetId - 1;
        if (getWidgetPreferences(activity, draftId).contains("custom_labels")) {
            return getCustomLabels(activity, draftId);
        }
        return getCustomLabels(activity, widgetId);
    }

    /**
     * Each date getter passes its default twice, once to getString for a missing key and again
     * after the null check, so callers always get a non-null string. isSecondsOrDateVisible
     * resolves these format and custom pairs into patterns.
     */
    public static final String getDateLeftFormat(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("date_left_format", "EEE, MMM d");
        if (value == null) {
            value = "EEE, MMM d";
        }
        return value;
    }

    public static final String getDateLeftCustom(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("date_left_custom", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static final String getDateRightFormat(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("date_right_format", "h:mm");
        if (value == null) {
            value = "h:mm";
        }
        return value;
    }

    public static final String getDateRightCustom(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("date_right_custom", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    public static final String getDateCenterFormat(Context context, int widgetId) {
        // The center slot defaults to "none", while the left and right slots have real patterns by
        // default.
        String value = getWidgetPreferences(context, widgetId).getString("date_center_format", "none");
        if (value == null) {
            value = "none";
        }
        return value;
    }

    public static final String getDateCenterCustom(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("date_center_custom", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Builds the ImageSettings for one image slot. Every key is made by
     * WidgetDefaults.prefixedKey, so different prefixes keep separate settings inside the same
     * widget file. Missing keys fall back to the WidgetDefaults enum ids, crop true, size 100 and
     * zero offsets.
     */
    public static final ImageSettings getImageConfig(int widgetId, Context context, String prefix) {
        // Both getClass calls throw NullPointerException for a null context or prefix before any
        // preference is read.
        context.getClass();
        prefix.getClass();
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);

        String imageKey = WidgetDefaults.prefixedKey(prefix, "image");
        String image = prefs.getString(imageKey, "");
        if (image == null) {
            image = "";
        }

        String fitKey = WidgetDefaults.prefixedKey(prefix, "fit");
        int fitId = prefs.getInt(fitKey, WidgetDefaults.DEFAULT_IMAGE_FIT.id);
        ImageFit imageFit = LayoutEnums.imageFitFromId(fitId);

        String cropKey = WidgetDefaults.prefixedKey(prefix, "crop");
        boolean crop = prefs.getBoolean(cropKey, true);

        String sizeKey = WidgetDefaults.prefixedKey(prefix, "size");
        int imageSize = prefs.getInt(sizeKey, 100);

        String hAlignKey = WidgetDefaults.prefixedKey(prefix, "h_align");
        int hAlignId = prefs.getInt(hAlignKey, WidgetDefaults.DEFAULT_H_ALIGN.id);
        HorizontalAlign hAlign = LayoutEnums.horizontalAlignFromId(hAlignId);

        String vAlignKey = WidgetDefaults.prefixedKey(prefix, "v_align");
        int vAlignId = prefs.getInt(vAlignKey, WidgetDefaults.DEFAULT_V_ALIGN.id);
        VerticalAlign vAlign = LayoutEnums.verticalAlignFromId(vAlignId);

        String xOffsetKey = WidgetDefaults.prefixedKey(prefix, "x_offset");
        int xOffset = prefs.getInt(xOffsetKey, 0);

        String yOffsetKey = WidgetDefaults.prefixedKey(prefix, "y_offset");
        int yOffset = prefs.getInt(yOffsetKey, 0);

        return new ImageSettings(image, imageFit, crop, imageSize, hAlign, vAlign, xOffset, yOffset);
    }

    /**
     * The on_ and off_ getters below each read a single key with a fixed default and no
     * validation, so whatever integer was saved is returned unchanged.
     */
    public static final int getOnColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_color", Color.RED);
    }

    public static final String getOnLabelCustomText(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("on_label_custom_text", "1");
        if (value == null) {
            value = "1";
        }
        return value;
    }

    public static final int getOnLabelFontSize(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_label_font_size", 40);
    }

    public static final int getOnLabelShadowColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_label_shadow_color", Color.BLACK);
    }

    public static final int getOnBorderColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_border_color", Color.BLACK);
    }

    public static final int getOnGlowColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_glow_color", Color.RED);
    }

    public static final int getBackgroundColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("background_color", 855638016);
    }

    public static final int getCellCornerRadius(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("cell_corner_radius", 100);
    }

    public static final int getOnGlowSize(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_glow_size", 20);
    }

    public static final int getOffColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_color", -1718026240);
    }

    public static final int getOffBorderColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_border_color", -1728053248);
    }

    public static final int getClockCornerRadius(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("clock_corner_radius", 20);
    }

    public static final int getClockPadding(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("clock_padding", 10);
    }

    /**
     * Tap zone layout and the three zone actions are stored as enum ids and mapped back through
     * LayoutEnums, and WidgetDefaults supplies the id when a key is missing.
     */
    public static final ZoneType getTapZoneLayout(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("tap_zone_layout", WidgetDefaults.DEFAULT_TAP_ZONE_LAYOUT.id);
        return LayoutEnums.tapZoneLayoutFromId(id);
    }

    public static final ZoneAction getLeftZoneAction(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("left_zone_action", WidgetDefaults.DEFAULT_LEFT_ZONE_ACTION.id);
        return LayoutEnums.zoneActionFromId(id);
    }

    public static final ZoneAction getRightZoneAction(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("right_zone_action", WidgetDefaults.DEFAULT_RIGHT_ZONE_ACTION.id);
        return LayoutEnums.zoneActionFromId(id);
    }

    public static final ZoneAction getMiddleZoneAction(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("middle_zone_action", WidgetDefaults.DEFAULT_MIDDLE_ZONE_ACTION.id);
        return LayoutEnums.zoneActionFromId(id);
    }

    /**
     * Returns an empty string, never null, when no font path is stored; the off-label font getter
     * follows the same rule.
     */
    public static final String getOnLabelFontPath(Context context, int widgetId) {
        String path = getWidgetPreferences(context, widgetId).getString("on_label_font_path", "");
        if (path == null) {
            path = "";
        }
        return path;
    }

    /**
     * Label text choices are stored as ids and resolved through ClockEnums; the on and off labels
     * share one default id.
     */
    public static final LabelText getOnLabelText(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("on_label_text", WidgetDefaults.DEFAULT_LABEL_TEXT.id);
        return ClockEnums.labelTextFromId(id);
    }

    public static final int getOnLabelShadowBlur(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_label_shadow_blur", 10);
    }

    public static final int getOnLabelOutlineColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("on_label_outline_color", Color.BLACK);
    }

    public static final boolean isShowDate(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getBoolean("show_date", false);
    }

    public static final String getOffLabelCustomText(Context context, int widgetId) {
        String value = getWidgetPreferences(context, widgetId).getString("off_label_custom_text", "0");
        if (value == null) {
            value = "0";
        }
        return value;
    }

    public static final String getOffLabelFontPath(Context context, int widgetId) {
        String path = getWidgetPreferences(context, widgetId).getString("off_label_font_path", "");
        if (path == null) {
            path = "";
        }
        return path;
    }

    public static final LabelText getOffLabelText(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("off_label_text", WidgetDefaults.DEFAULT_LABEL_TEXT.id);
        return ClockEnums.labelTextFromId(id);
    }

    public static final int getOffLabelOutlineColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_outline_color", Color.BLACK);
    }

    public static final ClockFit getClockFit(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("clock_fit", WidgetDefaults.DEFAULT_CLOCK_FIT.id);
        return ClockEnums.clockFitFromId(id);
    }

    /**
     * Once "screen_orientation" exists, the older key is ignored even if it is still stored. With
     * neither key present, the default orientation id is used.
     */
    public static final ClockOrientation getScreenOrientation(Context context, int widgetId) {
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);
        // older settings stored the orientation under "clock_orientation"
        String key = !prefs.contains("screen_orientation") ? "clock_orientation" : "screen_orientation";
        int id = prefs.getInt(key, WidgetDefaults.DEFAULT_ORIENTATION.id);
        return LayoutEnums.orientationFromId(id);
    }

    public static final ClockDirection getClockDirection(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("clock_direction", WidgetDefaults.DEFAULT_CLOCK_DIRECTION.id);
        return ClockEnums.clockDirectionFromId(id);
    }

    public static final DateDirection getDateDirection(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("date_direction", WidgetDefaults.DEFAULT_DATE_DIRECTION.id);
        return ClockEnums.dateDirectionFromId(id);
    }

    public static final DatePosition getDatePosition(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("date_position", WidgetDefaults.DEFAULT_DATE_POSITION.id);
        return ClockEnums.datePositionFromId(id);
    }

    public static final DecimalLabelPosition getDecimalLabelPosition(Context context, int widgetId) {
        int id = getWidgetPreferences(context, widgetId).getInt("decimal_label_position", WidgetDefaults.DEFAULT_DECIMAL_LABEL_POSITION.id);
        return ClockEnums.decimalLabelPositionFromId(id);
    }

    public static final boolean isShowDecimalLabels(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getBoolean("show_decimal_labels", false);
    }

    public static final void toggleShowDecimalLabels(Context context, int widgetId) {
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        boolean current = getWidgetPreferences(context, widgetId).getBoolean("show_decimal_labels", false);
        editor.putBoolean("show_decimal_labels", !current);
        editor.apply();
    }

    public static final int getOffLabelFontSize(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_font_size", 40);
    }

    public static final int getOffLabelXOffset(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_x_offset", 0);
    }

    public static final int getOffLabelYOffset(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_y_offset", 0);
    }

    public static final int getOffLabelShadowBlur(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_shadow_blur", 10);
    }

    public static final int getOffLabelShadowXOffset(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_shadow_x_offset", 5);
    }

    public static final int getOffLabelShadowYOffset(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_shadow_y_offset", 5);
    }

    public static final int getOffLabelShadowColor(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getInt("off_label_shadow_color", Color.BLACK);
    }

    public static final boolean isOffLabelUseOffset(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getBoolean("off_label_use_offset", false);
    }

    public static final boolean isShowOffLabelShadow(Context context, int widgetId) {
        return getWidgetPreferences(context, widgetId).getBoolean("show_off_label_shadow", false);
    }

    /**
     * An explicit show_hms_divider boolean wins. Without it, the integer hms_divider decides: a
     * stored 2 reads as shown, while 0 or an absent key reads as hidden.
     */
    public static final boolean isShowHmsDivider(Context context, int widgetId) {
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);
        if (prefs.contains("show_hms_divider")) {
            return prefs.getBoolean("show_hms_divider", false);
        } else {
            return getWidgetPreferences(context, widgetId).getInt("hms_divider", 0) > 0;
        }
    }

    /**
     * Both flags are set from the inverse of show_on_labels alone. If they had drifted apart (on
     * true, off false), one toggle makes both false, and after that they always move together.
     */
    public static final void toggleOnOffLabels(Context context, int widgetId) {
        boolean current = getWidgetPreferences(context, widgetId).getBoolean("show_on_labels", false);
        boolean show = !current;
        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        editor.putBoolean("show_on_labels", show);
        editor.putBoolean("show_off_labels", show);
        editor.apply();
    }

    /**
     * Read from the main app-wide file rather than a widget file, so every widget's preview uses
     * the same image.
     */
    public static final String getPreviewWallpaperImage(Context context) {
        String value = getSettingsPreferences(context, false).getString("preview_wallpaper_image", "");
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Scans ThemeMode.ENTRIES for the stored id and stops at the first match; an id that no entry
     * carries returns DEFAULT_APP_THEME rather than null.
     */
    public static final ThemeMode getAppTheme(Context context) {
        int id = getSettingsPreferences(context, false).getInt("app_theme", WidgetDefaults.DEFAULT_APP_THEME.id);

        EntryIterator iterator = new EntryIterator(ThemeMode.ENTRIES);
        ThemeMode match = null;
        while (iterator.hasNext()) {
            ThemeMode candidate = (ThemeMode) iterator.next();
            if (candidate.id == id) {
                match = candidate;
                break;
            }
        }

        if (match == null) {
            return WidgetDefaults.DEFAULT_APP_THEME;
        }
        return match;
    }

    public static final WallpaperMode getPreviewWallpaperMode(BaseActivity activity) {
        int id = getSettingsPreferences(activity, false).getInt("preview_wallpaper_mode", WidgetDefaults.PREVIEW_WALLPAPER_DEFAULT_MODE.id);
        return LayoutEnums.wallpaperModeFromId(id);
    }

    /**
     * Uses the UserManager system service; isUserUnlocked reports whether the user's
     * credential-encrypted storage is available.
     */
    public static final boolean isUserUnlocked(Context context) {
        return context.getSystemService(UserManager.class).isUserUnlocked();
    }

    /**
     * This method and the next are identical. Both return a context backed by device-protected
     * storage, whose preference files are separate from those the ordinary context reads.
     */
    public static final Context getDeviceProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    public static final Context getDeviceProtectedStorageContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }

    /**
     * Clears the widget's draft file and the whole app-wide pending file, but leaves the widget's
     * own settings untouched. Because the pending file is shared, this drops pending values for
     * every widget, not only this one.
     */
    public static final void clearWidgetSettings(Context context, int widgetId) {
        SharedPreferences.Editor draftEditor = getWidgetPreferences(context, -widgetId - 1).edit();
        draftEditor.clear();
        draftEditor.apply();

        SharedPreferences.Editor editor = getSettingsPreferences(context, true).edit();
        editor.clear();
        editor.apply();
    }

    /**
     * Empties both the widget file and its draft file first, so the settings are gone even where
     * the files themselves cannot be removed.
     */
    public static final void deleteWidgetSettings(Context context, int widgetId) {
        int draftId = -widgetId - 1;
        SharedPreferences.Editor draftEditor = getWidgetPreferences(context, draftId).edit();
        draftEditor.clear();
        draftEditor.apply();

        SharedPreferences.Editor editor = getWidgetPreferences(context, widgetId).edit();
        editor.clear();
        editor.apply();

        // deleteSharedPreferences exists only from API 24, so older versions keep the emptied
        // files on disk. The names here must match getWidgetPreferences.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context.deleteSharedPreferences("bbc_widget_" + widgetId);
            context.deleteSharedPreferences("bbc_widget_" + draftId);
        }
    }

    /**
     * Parses ';'-separated key=value text into a map that keeps stored order. An entry is dropped
     * if its '=' is missing or at index 0, or if its value does not parse. A repeated key keeps
     * its first position but takes the later value, as LinkedHashMap does on re-insertion. For
     * example, "a=1;=2;b=x;a=3" gives {a=3}. An absent or empty string gives an empty map.
     */
    public static final LinkedHashMap<String, Integer> getCustomColors(Context context, int widgetId) {
        LinkedHashMap colors = new LinkedHashMap();
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);
        String raw = prefs.getString("custom_colors", "");
        if (raw == null) {
            raw = "";
        }
        if (raw.length() != 0) {
            List parts = StringUtils.split(raw, new char[]{';'});
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                int separatorIndex = StringUtils.indexOf(entry, '=', 0, 6);
                if (separatorIndex > 0) {
                    Number colorNumber = NumberParsing.toIntOrNull(10, entry.substring(separatorIndex + 1));
                    if (colorNumber != null) {
                        int color = colorNumber.intValue();
                        colors.put(entry.substring(0, separatorIndex), color);
                    }
                }
            }
        }

        return colors;
    }

    /**
     * Follows the same splitting and key rules as getCustomColors, but keeps every value after
     * Uri.decode, so "hour=Hr%20%3D" gives the label "Hr =". The getClass call throws for a null
     * context before any read.
     */
    public static final LinkedHashMap<String, String> getCustomLabels(Context context, int widgetId) {
        context.getClass();
        LinkedHashMap labels = new LinkedHashMap();
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);
        String raw = prefs.getString("custom_labels", "");
        if (raw == null) {
            raw = "";
        }
        if (raw.length() != 0) {
            List parts = StringUtils.split(raw, new char[]{';'});
            Iterator iterator = parts.iterator();
            while (iterator.hasNext()) {
                String entry = (String) iterator.next();
                int separatorIndex = StringUtils.indexOf(entry, '=', 0, 6);
                if (separatorIndex > 0) {
                    String key = entry.substring(0, separatorIndex);
                    String encodedLabel = entry.substring(separatorIndex + 1);
                    String label = Uri.decode(encodedLabel);
                    labels.put(key, label);
                }
            }
        }

        return labels;
    }

    /**
     * Rebuilds WallpaperSettings from the keys that saveWallpaperSettings writes, with
     * WidgetDefaults supplying the fit and alignment ids and zero for offsets and padding.
     */
    public static final WallpaperSettings getWallpaperSettings(Context context, int widgetId) {
        SharedPreferences prefs = getWidgetPreferences(context, widgetId);

        int color = prefs.getInt("wallpaper_color", 0);
        // When wallpaper_show_color was never saved, the color's alpha decides. An absent color
        // reads as 0, whose alpha is 0, so it stays hidden, while 0xFF336699 has alpha 255 and is
        // shown.
        boolean shouldDefaultShowColor = Color.alpha(color) != 0;
        boolean showColor;
        if (prefs.contains("wallpaper_show_color")) {
            showColor = prefs.getBoolean("wallpaper_show_color", false);
        } else {
            showColor = shouldDefaultShowColor;
        }

        String image = prefs.getString("wallpaper_image", "");
        if (image == null) {
            image = "";
        }

        int imageFitId = prefs.getInt("wallpaper_image_fit", WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_FIT.id);
        ImageFit imageFit = LayoutEnums.imageFitFromId(imageFitId);

        int imageSize = prefs.getInt("wallpaper_image_size", 100);

        int imageHAlignId = prefs.getInt("wallpaper_image_h_align", WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_H_ALIGN.id);
        HorizontalAlign imageHAlign = LayoutEnums.horizontalAlignFromId(imageHAlignId);

        int imageVAlignId = prefs.getInt("wallpaper_image_v_align", WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_V_ALIGN.id);
        VerticalAlign imageVAlign = LayoutEnums.verticalAlignFromId(imageVAlignId);

        int imageXOffset = prefs.getInt("wallpaper_image_x_offset", 0);

        int imageYOffset = prefs.getInt("wallpaper_image_y_offset", 0);

        int padding = prefs.getInt("wallpaper_padding", 0);

        return new WallpaperSettings(color, showColor, image, imageFit, imageSize, imageHAlign, imageVAlign, imageXOffset, imageYOffset, padding);
    }

    /**
     * Splits the app-wide list on ',' and drops empty pieces, so "a,,b," gives [a, b] and an
     * absent or empty value gives an empty list.
     */
    public static final ArrayList getRecentFaIcons(Context context) {
        String raw = getSettingsPreferences(context, false).getString("recent_fa_icons", "");
        if (raw == null) {
            raw = "";
        }
        Iterable parts = StringUtils.split(raw, new char[]{','});
        ArrayList result = new ArrayList();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            String element = (String) iterator.next();
            if (element.length() > 0) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Uses the same split-and-filter rule as the icon list, but for the recent_html_names key.
     */
    public static final ArrayList getRecentHtmlNames(Context context) {
        String raw = getSettingsPreferences(context, false).getString("recent_html_names", "");
        if (raw == null) {
            raw = "";
        }
        Iterable parts = StringUtils.split(raw, new char[]{','});
        ArrayList result = new ArrayList();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            String element = (String) iterator.next();
            if (element.length() > 0) {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Each piece goes through toIntOrNull with 16 as its first argument. Pieces that yield null
     * are dropped, so one bad entry does not discard the rest of the list.
     */
    public static final ArrayList getRecentCodePoints(Context context) {
        String raw = getSettingsPreferences(context, false).getString("recent_code_points", "");
        if (raw == null) {
            raw = "";
        }
        Iterable parts = StringUtils.split(raw, new char[]{','});
        ArrayList result = new ArrayList();
        Iterator iterator = parts.iterator();
        while (iterator.hasNext()) {
            String part = (String) iterator.next();
            Integer parsed = NumberParsing.toIntOrNull(16, part);
            if (parsed != null) {
                result.add(parsed);
            }
        }
        return result;
    }

    /**
     * Delegates to isSecondsOrDateVisible, so the result is also true whenever seconds are shown,
     * whatever the date patterns contain.
     */
    public static final boolean hasTimeFormatTokens(Context context, int widgetId) {
        return isSecondsOrDateVisible(context, widgetId);
    }

    /**
     * Reads every key of the image slot and keeps only the path, so it follows the same prefix and
     * default rules as getImageConfig.
     */
    public static final String getImagePath(int widgetId, Context context, String prefix) {
        return getImageConfig(widgetId, context, prefix).imagePath;
    }

    // the settings screen previews the draft (-id - 1) when it has values
    public static final LinkedHashMap<String, Integer> loadColorOverrides(BaseActivity activity, int widgetId) {
        return getCustomColorsWithFallback(activity, widgetId);
    }

    /**
     * Applies the same draft-first rule to labels as loadColorOverrides does to colors.
     */
    public static final LinkedHashMap<String, String> loadLabelOverrides(BaseActivity activity, int widgetId) {
        return getCustomLabelsWithFallback(activity, widgetId);
    }

    /**
     * Copies sourceFile's bytes into app storage under a "user:"-prefixed name, and reuses an
     * earlier result when cachedFiles already holds identical bytes. The caller owns cachedFiles,
     * a list of (bytes, name) pairs that this method appends to, so passing the same list across
     * calls is what makes duplicates share one stored file. Every failure returns an empty string.
     */
    public static final String cacheUniqueFile(ArrayList cachedFiles, App app, File sourceFile, String newFileName) {
        if (!sourceFile.isFile()) {
            return "";
        }

        byte[] bytes;
        try {
            bytes = FileUtils.readBytes(sourceFile);
        } catch (Exception e) {
            return "";
        }

        // Bytes that yield no image size are treated as not an image: the source is deleted and
        // nothing is stored. A read failure above, by contrast, leaves the source in place.
        Object size = WallpaperImages.getImageSize(bytes);
        if (size == null) {
            sourceFile.delete();
            return "";
        }

        // Linear search comparing full byte contents with Arrays.equals. The first equal pair
        // supplies the stored name, so two sources with different names but the same content map
        // to one file.
        Iterator iterator = cachedFiles.iterator();
        Object matchingEntry;
        while (true) {
            if (!iterator.hasNext()) {
                matchingEntry = null;
                break;
            }
            Object entry = iterator.next();
            ValuePair cacheEntry = (ValuePair) entry;
            if (Arrays.equals((byte[]) cacheEntry.first, bytes)) {
                matchingEntry = entry;
                break;
            }
        }

        ValuePair matching = (ValuePair) matchingEntry;
        String result = matching != null ? (String) matching.second : null;
        // On a miss, the name is sanitized and made unique before writing, and only a successful
        // write adds the pair to the cache. A null sanitized name or a failed write returns "" and
        // leaves the source file where it was.
        if (result == null) {
            String sanitized = WallpaperImages.sanitizeFileName(newFileName);
            if (sanitized == null) {
                return "";
            }

            String uniqueFileName = WallpaperImages.uniqueFileName(app, sanitized);
            if (!WallpaperImages.writeUserImage(app, uniqueFileName, bytes)) {
                return "";
            }

            result = "user:".concat(uniqueFileName);
            cachedFiles.add(new ValuePair(bytes, result));
        }

        // Reached on both the reuse path and the new-write path, so the source is deleted only
        // once its content is known to be stored.
        sourceFile.delete();
        return result;
    }

    /**
     * Passes the shortcut request straight to the window callback with the same arguments.
     */
    public static void provideKeyboardShortcuts(Window.Callback callback, List data, Menu menu, int deviceId) {
        callback.onProvideKeyboardShortcuts(data, menu, deviceId);
    }

    /**
     * Returns the ICU decimal symbols for the given locale, such as its decimal separator and
     * digits.
     */
    public static DecimalFormatSymbols getDecimalFormatSymbols(Locale locale) {
        return DecimalFormatSymbols.getInstance(locale);
    }

    public static void setTextLocales(TextView view, LocaleList locales) {
        view.setTextLocales(locales);
    }

    /**
     * This method and parseLocaleList are identical; for example, "en-US,fr" gives a list of two
     * locales in that order.
     */
    public static LocaleList localeListForTags(String tags) {
        return LocaleList.forLanguageTags(tags);
    }

    public static LocaleList parseLocaleList(String tags) {
        return LocaleList.forLanguageTags(tags);
    }

    public static LocaleList newLocaleList(Locale... locales) {
        return new LocaleList(locales);
    }

    /**
     * Copies locales into target only when the two configurations' locale lists differ, taking
     * both the list and the single locale field from updated so that the two agree in target.
     * Equal lists leave target unchanged.
     */
    public static void copyLocalesIfChanged(Configuration base, Configuration updated, Configuration target) {
        LocaleList baseLocales = base.getLocales();
        LocaleList updatedLocales = updated.getLocales();
        if (!baseLocales.equals(updatedLocales)) {
            target.setLocales(updatedLocales);
            target.locale = updated.locale;
        }
    }

    /**
     * Returns the manager's own answer for whether this app may post notifications.
     */
    public static boolean areNotificationsEnabled(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
