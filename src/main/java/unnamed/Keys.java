/*
 * Setting keys and defaults shared by the editors, the themes and the clock: how keys of image
 * settings and cell overrides are built and recognised, the clock groups that carry a background,
 * the default value of each enumerated setting, spinners that select by stored value, and the
 * current time in a chosen zone.
 */
package unnamed;

import android.content.res.Resources;
import android.widget.Spinner;

import com.ralrilio.bbc.R;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.List;

public final class Keys {
    /** The hours, minutes and seconds groups, each with its own background colour and size. */
    public static final List BACKGROUND_SUFFIXES = ListUtils.listOf("hh", "mm", "ss");
    public static final List backgroundNames = BACKGROUND_SUFFIXES;
    public static final List elementNames = BACKGROUND_SUFFIXES;

    /** Font files bundled as raw resources, by name; this build ships its fonts in assets/Fonts. */
    public static final LinkedHashMap rawFontIds = new LinkedHashMap();
    /** Icon fonts bundled as font resources, by name: the Font Awesome font of the cell editor. */
    public static final LinkedHashMap fontResources = new LinkedHashMap();

    static {
        fontResources.put("fontawesome", R.font.fontawesome);
    }

    public static final WidgetDefaults defaults = new WidgetDefaults();
    public static final ShowBitsMode DEFAULT_SHOW_BITS_MODE = ShowBitsMode.Split;
    /** The screen times out as the system sets it. */
    public static final ScreenTimeout DEFAULT_TIMEOUT = ScreenTimeout.System;
    public static final ClockOrientation screenOrientation = WidgetDefaults.DEFAULT_ORIENTATION;
    public static final ClockDirection clockDirection = WidgetDefaults.DEFAULT_CLOCK_DIRECTION;
    public static final ClockFit clockFit = WidgetDefaults.DEFAULT_CLOCK_FIT;
    public static final ZoneType tapZoneLayout = WidgetDefaults.DEFAULT_TAP_ZONE_LAYOUT;
    public static final ZoneAction leftZoneAction = WidgetDefaults.DEFAULT_LEFT_ZONE_ACTION;
    public static final ZoneAction middleZoneAction = WidgetDefaults.DEFAULT_MIDDLE_ZONE_ACTION;
    public static final ZoneAction rightZoneAction = WidgetDefaults.DEFAULT_RIGHT_ZONE_ACTION;
    public static final LabelText labelText = WidgetDefaults.DEFAULT_LABEL_TEXT;
    public static final DecimalLabelPosition decimalLabelPosition = WidgetDefaults.DEFAULT_DECIMAL_LABEL_POSITION;
    public static final DatePosition datePosition = WidgetDefaults.DEFAULT_DATE_POSITION;
    public static final DateDirection dateDirection = WidgetDefaults.DEFAULT_DATE_DIRECTION;
    public static final ImageFit imageFit = WidgetDefaults.DEFAULT_IMAGE_FIT;
    public static final HorizontalAlign imageHAlign = WidgetDefaults.DEFAULT_H_ALIGN;
    public static final VerticalAlign imageVAlign = WidgetDefaults.DEFAULT_V_ALIGN;
    public static final ImageFit wallpaperImageFit = WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_FIT;
    public static final HorizontalAlign wallpaperImageHAlign = WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_H_ALIGN;
    public static final VerticalAlign wallpaperImageVAlign = WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_V_ALIGN;

    /** Key of one setting of a group, e.g. on_image + fit gives on_image_fit. */
    public static String join(String prefix, String name) {
        return WidgetDefaults.prefixedKey(prefix, name);
    }

    public static String subKey(String prefix, String name) {
        return WidgetDefaults.prefixedKey(prefix, name);
    }

    public static String prefixed(String prefix, String name) {
        return WidgetDefaults.prefixedKey(prefix, name);
    }

    /** A per-cell override of the on or off image (e.g. on_image_image_h1); its value is an image id. */
    public static boolean isImageLabel(String key) {
        return key.startsWith("on_image_image_") || key.startsWith("off_image_image_");
    }

    /** A setting that names an image: the wallpaper image, a group image or a cell's image. */
    public static boolean isImageKey(String key) {
        return key.equals("wallpaper_image") || key.endsWith("_image_image") || isImageLabel(key);
    }

    /** The value the spinner's selected row stands for, from the int array valuesId. */
    public static int selectedValue(Spinner spinner, Resources resources, int valuesId) {
        int[] values = resources.getIntArray(valuesId);
        int position = spinner.getSelectedItemPosition();
        return values[position >= 0 && position < values.length ? position : 0];
    }

    public static int selectedArrayValue(Spinner spinner, Resources resources, int valuesId) {
        return selectedValue(spinner, resources, valuesId);
    }

    /** Selects the row whose entry in the int array valuesId equals value; unknown values select nothing new. */
    public static void selectValue(Spinner spinner, Resources resources, int valuesId, int value) {
        int[] values = resources.getIntArray(valuesId);
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                spinner.setSelection(i);
                return;
            }
        }
    }

    public static void selectSpinnerValue(Spinner spinner, Resources resources, int valuesId, int value) {
        selectValue(spinner, resources, valuesId, value);
    }

    public static DateTimeFormatter formatter(String pattern) {
        return DateTimeFormatter.ofPattern(pattern);
    }

    public static ZonedDateTime zonedNow(long millis, String zoneId) {
        return toZonedDateTime(millis, zoneId);
    }

    /** The time millis in the zone with the given id; an empty id means the device's zone. */
    public static ZonedDateTime toZonedDateTime(long millis, String zoneId) {
        ZoneId zone = zoneId == null || zoneId.length() == 0 ? ZoneId.systemDefault() : ZoneId.of(zoneId);
        return Instant.ofEpochMilli(millis).atZone(zone);
    }
}
