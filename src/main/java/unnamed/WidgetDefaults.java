/*
 * Default values of the clock settings, the key builder for image settings and the date pattern a
 * date label format stands for.
 */
package unnamed;

public final class WidgetDefaults {
    public static final ThemeMode DEFAULT_APP_THEME = ThemeMode.System;
    public static final WallpaperMode PREVIEW_WALLPAPER_DEFAULT_MODE = WallpaperMode.HomeScreen;
    public static final LabelText DEFAULT_LABEL_TEXT = LabelText.BitValue;
    public static final ClockFit DEFAULT_CLOCK_FIT = ClockFit.Fit;
    public static final ClockDirection DEFAULT_CLOCK_DIRECTION = ClockDirection.Vertical;
    public static final ClockOrientation DEFAULT_ORIENTATION = ClockOrientation.Auto;
    public static final DateDirection DEFAULT_DATE_DIRECTION = DateDirection.Horizontal;
    public static final DatePosition DEFAULT_DATE_POSITION = DatePosition.Bottom;
    public static final DecimalLabelPosition DEFAULT_DECIMAL_LABEL_POSITION = DecimalLabelPosition.Below;
    public static final ZoneType DEFAULT_TAP_ZONE_LAYOUT = ZoneType.Three;
    public static final ZoneAction DEFAULT_LEFT_ZONE_ACTION = ZoneAction.Settings;
    public static final ZoneAction DEFAULT_MIDDLE_ZONE_ACTION = ZoneAction.DoNothing;
    public static final ZoneAction DEFAULT_RIGHT_ZONE_ACTION = ZoneAction.Alarms;
    public static final ImageFit DEFAULT_IMAGE_FIT = ImageFit.Fit;
    public static final HorizontalAlign DEFAULT_H_ALIGN = HorizontalAlign.Center;
    public static final VerticalAlign DEFAULT_V_ALIGN = VerticalAlign.Center;
    // the App migration writes fit 1 and centre alignment for a covering wallpaper image
    public static final ImageFit DEFAULT_WALLPAPER_IMAGE_FIT = ImageFit.Fill;
    public static final HorizontalAlign DEFAULT_WALLPAPER_IMAGE_H_ALIGN = HorizontalAlign.Center;
    public static final VerticalAlign DEFAULT_WALLPAPER_IMAGE_V_ALIGN = VerticalAlign.Center;

    /** Startup action default: the settings screen opens, not the full-screen clock. */
    public final boolean startInFullScreen = false;

    /** Key of one image setting, e.g. on_image + size gives on_image_size. */
    public static String prefixedKey(String prefix, String name) {
        return prefix + "_" + name;
    }

    /**
     * The pattern a date label shows: the custom text for "custom", none for the named styles
     * (they carry no pattern letters), else the format itself.
     */
    public static String datePattern(String format, String custom) {
        switch (format) {
            case "custom":
                return custom;
            case "medium":
            case "full":
            case "long":
            case "none":
            case "short":
                return null;
            default:
                return format;
        }
    }
}
