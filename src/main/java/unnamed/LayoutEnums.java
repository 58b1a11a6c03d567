/*
 * Lookups from a stored code to the image, alignment, tap zone, orientation and wallpaper enums; the
 * ...Of forms take the value of a settings spinner. An unknown code gives the default from
 * WidgetDefaults.
 */
package unnamed;

/**
 * Each lookup scans the enum's values() in declaration order and compares the id field, so the
 * first constant with a matching id wins. Each values() call builds a new array, so a lookup costs
 * one array per call.
 */
public final class LayoutEnums {
    public static ImageFit imageFitFromId(int id) {
        for (ImageFit e : ImageFit.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_IMAGE_FIT;
    }

    public static HorizontalAlign horizontalAlignFromId(int id) {
        for (HorizontalAlign e : HorizontalAlign.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_H_ALIGN;
    }

    public static VerticalAlign verticalAlignFromId(int id) {
        for (VerticalAlign e : VerticalAlign.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_V_ALIGN;
    }

    /**
     * A stored code that no ZoneType has, such as a code from a newer layout, gives
     * DEFAULT_TAP_ZONE_LAYOUT.
     */
    public static ZoneType tapZoneLayoutFromId(int id) {
        for (ZoneType e : ZoneType.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_TAP_ZONE_LAYOUT;
    }

    /**
     * There is no scan here; ZoneActionLookup.fromValue decides what an unknown code gives.
     */
    public static ZoneAction zoneActionFromId(int id) {
        return ZoneActionLookup.fromValue(id);
    }

    public static ClockOrientation orientationFromId(int id) {
        for (ClockOrientation e : ClockOrientation.values()) if (e.id == id) return e;
        return WidgetDefaults.DEFAULT_ORIENTATION;
    }

    /**
     * The fallback for an unknown code is the preview's wallpaper default.
     */
    public static WallpaperMode wallpaperModeFromId(int id) {
        for (WallpaperMode e : WallpaperMode.values()) if (e.id == id) return e;
        return WidgetDefaults.PREVIEW_WALLPAPER_DEFAULT_MODE;
    }

    /**
     * The spinner value is handed to ClockEnums as an id as it is, with no offset or mapping.
     */
    public static ClockDirection clockDirectionOf(int value) {
        return ClockEnums.clockDirectionFromId(value);
    }

    public static ClockFit clockFitOf(int value) {
        return ClockEnums.clockFitFromId(value);
    }

    public static DecimalLabelPosition decimalLabelPositionOf(int value) {
        return ClockEnums.decimalLabelPositionFromId(value);
    }

    public static DatePosition datePositionOf(int value) {
        return ClockEnums.datePositionFromId(value);
    }

    public static DateDirection dateDirectionOf(int value) {
        return ClockEnums.dateDirectionFromId(value);
    }
}
