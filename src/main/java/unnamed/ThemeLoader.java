/*
 * Builds a ClockStyle from a theme XML document, read either from a file path or from the app's
 * Themes asset folder, and supplies the DOM helpers that parse each setting. loadTheme opens the
 * stream, parses it with a factory that has external entities turned off, closes the stream, then
 * reads every setting from direct children of the root element; any failure to open, parse or
 * build gives null. Most helpers return null when an element is absent, so the style keeps "not
 * set" apart from an explicit value, while present but unusable numbers are clamped into a range
 * or replaced by a Keys default. Wallpaper, embedded images, custom colors and custom labels each
 * get their own pass, and the static key lists with getSortIndex give a fixed order for per-cell
 * keys. readThemeName reuses the same parser setup to read only the root name attribute.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public abstract class ThemeLoader {

    public static final List colorKeys = Arrays.asList(new String[] { "on_color", "on_border_color", "on_glow_color", "on_label_color", "on_label_outline_color", "on_label_shadow_color", "off_color", "off_border_color", "off_label_color", "off_label_outline_color", "off_label_shadow_color", TextUtils2.trimTrailingSeparator("background_color_"), TextUtils2.trimTrailingSeparator("background_size_") });

    /**
     * These eight suffixes are the same child names that getImageConfig reads inside an image
     * element; the static initializer combines each one with "on_image" and "off_image" to build
     * themeKeys.
     */
    public static final List imageKeys = Arrays.asList(new String[] { "image", "fit", "crop", "size", "h_align", "v_align", "x_offset", "y_offset" });

    /**
     * Filled once in the static initializer with 26 entries in a fixed order: eight on_image keys,
     * five on_label keys, eight off_image keys, then five off_label keys.
     */
    public static final ArrayList themeKeys;

    /**
     * Keys.elementNames followed by the 30 hour, minute and second cell keys; getSortIndex depends
     * on both its size and the position of each entry, so reordering it changes every computed
     * sort index.
     */
    public static final ArrayList backgroundSizeKeys;

    static {
        // The size of imageKeys is passed as the initial capacity, so the list of eight combined
        // keys never has to grow.
        ArrayList onImageKeys = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(imageKeys, 10));
        Iterator iterator = imageKeys.iterator();
        while (iterator.hasNext()) {
            onImageKeys.add(Keys.join("on_image", (String) iterator.next()));
        }
        // ListUtils.plus returns a new list, so the on_image keys come first and the five
        // on_label keys follow them in the given order.
        ArrayList onKeys = ListUtils.plus(onImageKeys,
                Arrays.asList(new String[] { "on_label_font_path", "on_label_custom_text", "on_label_font_size", "on_label_x_offset", "on_label_y_offset" }));
        ArrayList offImageKeys = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(imageKeys, 10));
        for (String key : (Iterable<String>) imageKeys) {
            offImageKeys.add(Keys.join("off_image", key));
        }
        // Joins the lists in this order: on keys, then off_image keys, then off_label keys;
        // themeKeys keeps that order.
        themeKeys = ListUtils.plus(ListUtils.plus(onKeys, offImageKeys),
                Arrays.asList(new String[] { "off_label_font_path", "off_label_custom_text", "off_label_font_size", "off_label_x_offset", "off_label_y_offset" }));
        ArrayList cellKeys = new ArrayList<>();
        // one key per hour, minute and second cell value, e.g. "h1", "m20", "s80"
        for (int i = 0; i < 3; i++) {
            // Picks 'h', 'm' and 's' in turn, so each unit gets ten keys, giving 30 cell keys in
            // total.
            char unit = "hms".charAt(i);
            Iterable values = Arrays.asList(new Integer[] { 1, 2, 4, 8, 16, 32, 10, 20, 40, 80 });
            ArrayList unitKeys = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(values, 10));
            Iterator valueIterator = values.iterator();
            while (valueIterator.hasNext()) {
                // Puts the unit letter in front of the decimal value, so 's' with 40 gives "s40".
                unitKeys.add("" + unit + ((Number) valueIterator.next()).intValue());
            }
            cellKeys.addAll(unitKeys);
        }
        // The element names come first, so every cell key sorts after all element names in
        // getSortIndex.
        backgroundSizeKeys = ListUtils.plus(Keys.elementNames, cellKeys);
    }

    /**
     * Every parse in this class goes through here, so loadTheme and readThemeName both get the
     * same entity settings.
     */
    private static DocumentBuilderFactory newDocumentBuilderFactory() {
        // A new factory is built on each call and never stored, so no parser state is shared
        // between calls.
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        try {
            factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (Exception e) {
            // the platform parser does not support these features and does not resolve external entities
        }
        return factory;
    }

    /**
     * Returns null when the source cannot be opened, the XML does not parse, or building any
     * setting throws an Exception; an Error thrown during parsing is rethrown instead. Every
     * lookup reads only direct children of the root, by exact tag name.
     */
    public static ClockStyle loadTheme(Context ctx, ThemeEntry spec) {
        // Boxed constants used only by the older root-level wallpaper branch, which gives fit,
        // alignment and offsets fixed values.
        Integer one = 1;
        Integer zero = 0;
        String filePath = spec.filePath;
        InputStream stream;
        try {
            // A set filePath takes priority; the asset folder is used only when no file path is
            // given.
            if (filePath != null) {
                stream = new FileInputStream(new File(filePath));
            } else {
                stream = ctx.getAssets().open("Themes/".concat(spec.assetName));
            }
        } catch (Exception e) {
            // A missing file or asset ends the load quietly with null instead of throwing.
            return null;
        }

        Element root;
        try {
            // The whole document is read into memory here, so the stream can be closed before any
            // setting is read.
            root = newDocumentBuilderFactory().newDocumentBuilder().parse(stream).getDocumentElement();
        } catch (Throwable t) {
            try {
                // On a parse failure the stream and the throwable go to UrlUtils.closeFinally; if
                // that call throws an Exception, the method returns null before the Error check
                // below.
                UrlUtils.closeFinally(stream, t);
            } catch (Exception e) {
                return null;
            }
            // Errors such as OutOfMemoryError pass through to the caller; all other parse failures
            // become null.
            if (t instanceof Error) {
                throw (Error) t;
            }
            return null;
        }

        try {
            // Closes the stream after a successful parse; an Exception from this close is caught
            // by the outer handler and turns into null.
            UrlUtils.closeFinally(stream, null);
            ClockStyle style = new ClockStyle();
            // Each ValueMapper serves as the validator for getValidInt; the same instance is
            // reused where settings share one allowed set, such as zoneActionValidator for all
            // three zone actions and labelTextValidator for both label text settings.
            ValueMapper orientationValidator = new ValueMapper((byte) 13);
            ValueMapper clockDirectionValidator = new ValueMapper((byte) 18);
            ValueMapper clockFitValidator = new ValueMapper((byte) 19);
            ValueMapper zoneActionValidator = new ValueMapper((byte) 20);
            ValueMapper zoneLayoutValidator = new ValueMapper((byte) 21);
            ValueMapper decimalPositionValidator = new ValueMapper((byte) 22);
            ValueMapper datePositionValidator = new ValueMapper((byte) 23);
            ValueMapper dateDirectionValidator = new ValueMapper((byte) 24);
            ValueMapper labelTextValidator = new ValueMapper((byte) 14);
            style.showAsBcd = getBoolean(root, "show_as_bcd");
            style.use24Hour = getBoolean(root, "use_24_hour");
            style.showSeconds = getBoolean(root, "show_seconds");
            style.timeZoneId = getChildTextContent(root, "time_zone_id");
            ClockOrientation orientation = Keys.screenOrientation;
            // getValidInt returns null only when the element is absent; a present but non-numeric
            // or rejected value gives orientation.value, so the fallback below runs only when
            // screen_orientation is missing.
            Integer screenOrientation = getValidInt(root, "screen_orientation", orientation.value, orientationValidator);
            // "clock_orientation" is the older name of "screen_orientation"
            style.screenOrientation = screenOrientation == null ? getValidInt(root, "clock_orientation", orientation.value, orientationValidator) : screenOrientation;
            style.clockDirection = getValidInt(root, "clock_direction", Keys.clockDirection.value, clockDirectionValidator);
            style.clockFit = getValidInt(root, "clock_fit", Keys.clockFit.value, clockFitValidator);
            // parseColor throws on text that is not hexadecimal, and the outer catch then drops
            // the whole theme; the same holds for every getColor call below.
            style.backgroundColor = getColor(root, "background_color");
            Boolean showBackground = getBoolean(root, "show_background_color");
            // An explicit true or false always wins; without one, a parsed background color means
            // true, and with neither the setting stays null. For example, a color of "#FF000000"
            // with no show element gives true.
            if (showBackground == null) {
                if (style.backgroundColor != null) {
                    showBackground = Boolean.TRUE;
                } else {
                    showBackground = null;
                }
            }
            style.showBackgroundColor = showBackground;
            // getClampedInt returns null when the element is absent or not a base-10 integer, and
            // otherwise forces the value into the range; a radius of 150 is stored as 100 and -5
            // as 0.
            style.clockCornerRadius = getClampedInt(root, "clock_corner_radius", 0, 100);
            style.clockPadding = getClampedInt(root, "clock_padding", 0, 50);
            style.useClockOffset = getBoolean(root, "use_clock_offset");
            // Offsets allow negative values; "-250" is stored as -100.
            style.clockXOffset = getClampedInt(root, "clock_x_offset", -100, 100);
            style.clockYOffset = getClampedInt(root, "clock_y_offset", -100, 100);
            style.tapZoneLayout = getValidInt(root, "tap_zone_layout", Keys.tapZoneLayout.value, zoneLayoutValidator);
            style.leftZoneAction = getValidInt(root, "left_zone_action", Keys.leftZoneAction.value, zoneActionValidator);
            style.middleZoneAction = getValidInt(root, "middle_zone_action", Keys.middleZoneAction.value, zoneActionValidator);
            style.rightZoneAction = getValidInt(root, "right_zone_action", Keys.rightZoneAction.value, zoneActionValidator);
            style.leftZoneSize = getClampedInt(root, "left_zone_size", 0, 100);
            style.middleZoneSize = getClampedInt(root, "middle_zone_size", 0, 100);
            style.rightZoneSize = getClampedInt(root, "right_zone_size", 0, 100);
            style.cellCornerRadius = getClampedInt(root, "cell_corner_radius", 0, 100);
            style.cellPadding = getClampedInt(root, "cell_padding", 0, 100);
            style.hmsPadding = getClampedInt(root, "hms_padding", 0, 100);
            style.hmsDivider = getClampedInt(root, "hms_divider", 0, 100);
            Boolean showDivider = getBoolean(root, "show_hms_divider");
            // Without an explicit flag, the divider is shown only when hms_divider parsed above
            // zero; a width of 0 gives false, 12 gives true, and no width leaves null.
            if (showDivider == null) {
                if (style.hmsDivider != null) {
                    showDivider = style.hmsDivider.intValue() > 0;
                } else {
                    showDivider = null;
                }
            }
            style.showHmsDivider = showDivider;
            style.hmsDividerColor = getColor(root, "hms_divider_color");
            style.showUnusedCells = getBoolean(root, "show_unused_cells");
            style.onColor = getColor(root, "on_color");
            Boolean showOnColor = getBoolean(root, "show_on_color");
            // Follows the same rule as the background: an explicit flag wins, otherwise a parsed
            // on color switches it on.
            if (showOnColor == null) {
                if (style.onColor != null) {
                    showOnColor = Boolean.TRUE;
                } else {
                    showOnColor = null;
                }
            }
            style.showOnColor = showOnColor;
            style.showOnBorder = getBoolean(root, "show_on_border");
            style.onBorderColor = getColor(root, "on_border_color");
            style.onBorderSize = getClampedInt(root, "on_border_size", 0, 100);
            style.showOnGlow = getBoolean(root, "show_on_glow");
            style.onGlowColor = getColor(root, "on_glow_color");
            style.onGlowSize = getClampedInt(root, "on_glow_size", 0, 100);
            style.offColor = getColor(root, "off_color");
            Boolean showOffColor = getBoolean(root, "show_off_color");
            if (showOffColor == null) {
                if (style.offColor != null) {
                    showOffColor = Boolean.TRUE;
                } else {
                    showOffColor = null;
                }
            }
            style.showOffColor = showOffColor;
            style.showOffBorder = getBoolean(root, "show_off_border");
            style.offBorderColor = getColor(root, "off_border_color");
            style.offBorderSize = getClampedInt(root, "off_border_size", 0, 100);
            // getImageConfig returns null only when the element is missing; when it is present,
            // every sub-setting is filled, using defaults where needed.
            style.onImage = getImageConfig(root, "on_image");
            style.offImage = getImageConfig(root, "off_image");
            style.showOnLabels = getBoolean(root, "show_on_labels");
            LabelText labelText = Keys.labelText;
            // on and off labels check their text mode with the same validator and the same Keys
            // default.
            style.onLabelText = getValidInt(root, "on_label_text", labelText.value, labelTextValidator);
            style.onLabelCustomText = getChildTextContent(root, "on_label_custom_text");
            // resolveFontPath returns "" and never null, so an absent font element still stores an
            // empty path; preloadFont then does nothing for it.
            preloadFont(style.onLabelFontPath = resolveFontPath(ctx, getChildTextContent(root, "on_label_font_path")));
            // Font sizes allow a larger range than offsets; the decimal and date fonts below go up
            // to 400.
            style.onLabelFontSize = getClampedInt(root, "on_label_font_size", 0, 200);
            style.onLabelColor = getColor(root, "on_label_color");
            style.showOnLabelOutline = getBoolean(root, "show_on_label_outline");
            style.onLabelOutlineColor = getColor(root, "on_label_outline_color");
            style.onLabelOutlineWidth = getClampedInt(root, "on_label_outline_width", 0, 50);
            style.showOnLabelShadow = getBoolean(root, "show_on_label_shadow");
            style.onLabelShadowColor = getColor(root, "on_label_shadow_color");
            style.onLabelShadowBlur = getClampedInt(root, "on_label_shadow_blur", 0, 100);
            style.onLabelShadowXOffset = getClampedInt(root, "on_label_shadow_x_offset", -50, 50);
            style.onLabelShadowYOffset = getClampedInt(root, "on_label_shadow_y_offset", -50, 50);
            style.onLabelUseOffset = getBoolean(root, "on_label_use_offset");
            style.onLabelXOffset = getClampedInt(root, "on_label_x_offset", -50, 50);
            style.onLabelYOffset = getClampedInt(root, "on_label_y_offset", -50, 50);
            style.showOffLabels = getBoolean(root, "show_off_labels");
            style.offLabelText = getValidInt(root, "off_label_text", labelText.value, labelTextValidator);
            style.offLabelCustomText = getChildTextContent(root, "off_label_custom_text");
            preloadFont(style.offLabelFontPath = resolveFontPath(ctx, getChildTextContent(root, "off_label_font_path")));
            style.offLabelFontSize = getClampedInt(root, "off_label_font_size", 0, 200);
            style.offLabelColor = getColor(root, "off_label_color");
            style.showOffLabelOutline = getBoolean(root, "show_off_label_outline");
            style.offLabelOutlineColor = getColor(root, "off_label_outline_color");
            style.offLabelOutlineWidth = getClampedInt(root, "off_label_outline_width", 0, 50);
            style.showOffLabelShadow = getBoolean(root, "show_off_label_shadow");
            style.offLabelShadowColor = getColor(root, "off_label_shadow_color");
            style.offLabelShadowBlur = getClampedInt(root, "off_label_shadow_blur", 0, 100);
            style.offLabelShadowXOffset = getClampedInt(root, "off_label_shadow_x_offset", -50, 50);
            style.offLabelShadowYOffset = getClampedInt(root, "off_label_shadow_y_offset", -50, 50);
            style.offLabelUseOffset = getBoolean(root, "off_label_use_offset");
            style.offLabelXOffset = getClampedInt(root, "off_label_x_offset", -50, 50);
            style.offLabelYOffset = getClampedInt(root, "off_label_y_offset", -50, 50);
            style.showDecimalLabels = getBoolean(root, "show_decimal_labels");
            style.decimalLabelPosition = getValidInt(root, "decimal_label_position", Keys.decimalLabelPosition.value, decimalPositionValidator);
            // The decimal cell size allows up to 400, double the date cell size range below.
            style.decimalCellSize = getClampedInt(root, "decimal_cell_size", 0, 400);
            style.decimalLabelAlign = getBoolean(root, "decimal_label_align");
            style.showHmsSeparator = getBoolean(root, "show_hms_separator");
            // Kept as raw text without trimming, so a space separator survives.
            style.hmsSeparatorChar = getChildTextContent(root, "hms_separator_char");
            preloadFont(style.decimalLabelFontPath = resolveFontPath(ctx, getChildTextContent(root, "decimal_label_font_path")));
            style.decimalLabelMonospace = getBoolean(root, "decimal_label_monospace");
            style.decimalLabelFontSize = getClampedInt(root, "decimal_label_font_size", 0, 400);
            style.decimalLabelColor = getColor(root, "decimal_label_color");
            style.showDecimalLabelOutline = getBoolean(root, "show_decimal_label_outline");
            style.decimalLabelOutlineColor = getColor(root, "decimal_label_outline_color");
            style.decimalLabelOutlineWidth = getClampedInt(root, "decimal_label_outline_width", 0, 50);
            style.showDecimalLabelShadow = getBoolean(root, "show_decimal_label_shadow");
            style.decimalLabelShadowColor = getColor(root, "decimal_label_shadow_color");
            style.decimalLabelShadowBlur = getClampedInt(root, "decimal_label_shadow_blur", 0, 100);
            style.decimalLabelShadowXOffset = getClampedInt(root, "decimal_label_shadow_x_offset", -50, 50);
            style.decimalLabelShadowYOffset = getClampedInt(root, "decimal_label_shadow_y_offset", -50, 50);
            style.decimalLabelUseOffset = getBoolean(root, "decimal_label_use_offset");
            style.decimalLabelXOffset = getClampedInt(root, "decimal_label_x_offset", -50, 50);
            style.decimalLabelYOffset = getClampedInt(root, "decimal_label_y_offset", -50, 50);
            style.showDate = getBoolean(root, "show_date");
            style.datePosition = getValidInt(root, "date_position", Keys.datePosition.value, datePositionValidator);
            style.dateDirection = getValidInt(root, "date_direction", Keys.dateDirection.value, dateDirectionValidator);
            style.dateCellSize = getClampedInt(root, "date_cell_size", 0, 200);
            // a present but blank date format means "none"
            Element leftFormat = getChild(root, "date_left_format");
            String leftText;
            if (leftFormat != null) {
                // The text is stored as read; only a wholly blank value is replaced, so
                // surrounding spaces on a real format are kept.
                leftText = leftFormat.getTextContent();
            } else {
                leftText = null;
            }
            if (leftText != null) {
                if (TextUtils2.isBlank(leftText)) {
                    leftText = "none";
                }
            } else {
                leftText = null;
            }
            style.dateLeftFormat = leftText;
            style.dateLeftCustom = getChildTextContent(root, "date_left_custom");
            // Same rule as the left slot: absent gives null, blank gives "none", anything else is
            // kept as is.
            Element centerFormat = getChild(root, "date_center_format");
            String centerText;
            if (centerFormat != null) {
                centerText = centerFormat.getTextContent();
            } else {
                centerText = null;
            }
            if (centerText != null) {
                if (TextUtils2.isBlank(centerText)) {
                    centerText = "none";
                }
            } else {
                centerText = null;
            }
            style.dateCenterFormat = centerText;
            style.dateCenterCustom = getChildTextContent(root, "date_center_custom");
            // Same rule again for the right slot.
            Element rightFormat = getChild(root, "date_right_format");
            String rightText;
            if (rightFormat != null) {
                rightText = rightFormat.getTextContent();
            } else {
                rightText = null;
            }
            if (rightText != null) {
                if (TextUtils2.isBlank(rightText)) {
                    rightText = "none";
                }
            } else {
                rightText = null;
            }
            style.dateRightFormat = rightText;
            style.dateRightCustom = getChildTextContent(root, "date_right_custom");
            // The date font is preloaded like the label fonts, so every resolved font path is
            // handed to PathUtils before the style is returned.
            preloadFont(style.dateFontPath = resolveFontPath(ctx, getChildTextContent(root, "date_font_path")));
            style.dateFontSize = getClampedInt(root, "date_font_size", 0, 400);
            style.dateMonospaceTime = getBoolean(root, "date_monospace_time");
            style.dateColor = getColor(root, "date_color");
            style.showDateOutline = getBoolean(root, "show_date_outline");
            style.dateOutlineColor = getColor(root, "date_outline_color");
            style.dateOutlineWidth = getClampedInt(root, "date_outline_width", 0, 50);
            style.showDateShadow = getBoolean(root, "show_date_shadow");
            style.dateShadowColor = getColor(root, "date_shadow_color");
            style.dateShadowBlur = getClampedInt(root, "date_shadow_blur", 0, 100);
            style.dateShadowXOffset = getClampedInt(root, "date_shadow_x_offset", -50, 50);
            style.dateShadowYOffset = getClampedInt(root, "date_shadow_y_offset", -50, 50);
            style.dateUseOffset = getBoolean(root, "date_use_offset");
            style.dateXOffset = getClampedInt(root, "date_x_offset", -50, 50);
            style.dateYOffset = getClampedInt(root, "date_y_offset", -50, 50);
            // DOM getAttribute returns an empty string when the attribute is missing, so both a
            // missing and a blank name end up as null.
            String themeName = root.getAttribute("name");
            style.name = TextUtils2.isBlank(themeName) ? null : themeName;
            // The nested wallpaper element takes priority; the root-level layout is read only when
            // it is absent.
            Element wallpaper = getChild(root, "wallpaper");
            if (wallpaper != null) {
                // getWallpaperChildText looks up "color" inside the wallpaper element, not
                // "wallpaper_color".
                style.wallpaperColor = parseColor(getWallpaperChildText(wallpaper, "wallpaper_color"));
                String showColorText = getWallpaperChildText(wallpaper, "wallpaper_show_color");
                String lower;
                if (showColorText != null) {
                    // Trimmed and lowercased, so " TRUE " counts as true; any other word falls
                    // through to the alpha rule.
                    lower = TextUtils2.trim(showColorText).toString().toLowerCase(Locale.ROOT);
                } else {
                    lower = null;
                }
                Boolean showWallpaperColor;
                if (FileUtils.areEqual(lower, "true")) {
                    showWallpaperColor = Boolean.TRUE;
                } else if (FileUtils.areEqual(lower, "false")) {
                    showWallpaperColor = Boolean.FALSE;
                } else {
                    // Without a valid explicit flag, the color is shown only when its alpha byte
                    // is not zero. A six-digit "#202020" parses to 0x00202020, whose alpha is 0,
                    // so it gives false, while "#FF202020" gives true.
                    showWallpaperColor = style.wallpaperColor != null ? Boolean.valueOf(Color.alpha(style.wallpaperColor.intValue()) != 0) : null;
                }
                style.showWallpaperColor = showWallpaperColor;
                String imageText = getWallpaperChildText(wallpaper, "wallpaper_image");
                // Trimmed here, unlike the other text settings in this block, and null when the
                // element is absent.
                style.wallpaperImage = imageText != null ? TextUtils2.trim(imageText).toString() : null;
                // Each wallpaper validator is created inline, because it is used only once.
                style.wallpaperImageFit = getWallpaperValidInt(wallpaper, "wallpaper_image_fit", Keys.wallpaperImageFit.value, new ValueMapper((byte) 15));
                // Image size allows up to 400, and x and y offsets allow -100 to 100.
                style.wallpaperImageSize = getWallpaperClampedInt(wallpaper, "wallpaper_image_size", 0, 400);
                style.wallpaperImageHAlign = getWallpaperValidInt(wallpaper, "wallpaper_image_h_align", Keys.wallpaperImageHAlign.value, new ValueMapper((byte) 16));
                style.wallpaperImageVAlign = getWallpaperValidInt(wallpaper, "wallpaper_image_v_align", Keys.wallpaperImageVAlign.value, new ValueMapper((byte) 17));
                style.wallpaperImageXOffset = getWallpaperClampedInt(wallpaper, "wallpaper_image_x_offset", -100, 100);
                style.wallpaperImageYOffset = getWallpaperClampedInt(wallpaper, "wallpaper_image_y_offset", -100, 100);
                style.wallpaperPadding = getWallpaperClampedInt(wallpaper, "wallpaper_padding", 0, 50);
            } else if (getChild(root, "wallpaper_color") != null || getChild(root, "wallpaper_mode") != null) {
                // older themes keep the wallpaper settings directly under the root element
                Integer wallpaperColor = getColor(root, "wallpaper_color");
                style.wallpaperColor = wallpaperColor;
                style.showWallpaperColor = wallpaperColor != null ? Boolean.valueOf(Color.alpha(wallpaperColor.intValue()) != 0) : null;
                style.wallpaperPadding = getClampedInt(root, "wallpaper_padding", 0, 50);
                // Fit, both alignments and both offsets are fixed, because this layout has no
                // elements for them.
                style.wallpaperImageFit = one;
                style.wallpaperImageSize = getClampedInt(root, "wallpaper_image_size", 0, 400);
                style.wallpaperImageHAlign = one;
                style.wallpaperImageVAlign = one;
                style.wallpaperImageYOffset = style.wallpaperImageXOffset = zero;
                // Decoded even when the mode turns out not to be image mode; it is used only
                // below.
                byte[] wallpaperBytes = getWallpaperBytes(root);
                String modeText = getChildTextContent(root, "wallpaper_mode");
                Integer mode;
                boolean imageMode;
                // Only a trimmed wallpaper_mode that parses to exactly 2 selects image mode;
                // absent, non-numeric or other values do not.
                if (modeText != null && (mode = NumberParser.toIntOrNull(TextUtils2.trim(modeText).toString())) != null
                        && mode.intValue() == 2) {
                    imageMode = true;
                } else {
                    imageMode = false;
                }
                // Starts as an empty string; it is cleared to null only when an unnamed embedded
                // image was actually added from the decoded bytes.
                style.wallpaperImage = "";
                if (imageMode && wallpaperBytes != null) {
                    // The legacy image is stored without a name, unlike the named entries in
                    // embedded_images.
                    style.embeddedImages.add(UrlUtils.createEmbeddedImage(null, wallpaperBytes));
                    style.wallpaperImage = null;
                }
            }
            Element embeddedImages = getChild(root, "embedded_images");
            if (embeddedImages != null) {
                // Only direct children are visited, in document order, so the embedded images list
                // keeps the order of the file.
                NodeList childNodes = embeddedImages.getChildNodes();
                int length = childNodes.getLength();
                for (int i = 0; i < length; i++) {
                    Node child = childNodes.item(i);
                    Element imageElement;
                    if (child instanceof Element) {
                        imageElement = (Element) child;
                    } else {
                        imageElement = null;
                    }
                    // Text nodes, comments and any element not named "image" are skipped.
                    if (imageElement != null && FileUtils.areEqual(imageElement.getTagName(), "image")) {
                        byte[] imageBytes;
                        try {
                            String text = imageElement.getTextContent();
                            String trimmed;
                            if (text == null || (trimmed = TextUtils2.trim(text).toString()) == null) {
                                trimmed = "";
                            }
                            // Invalid input makes decode throw, which is caught and treated like an
                            // empty image.
                            imageBytes = Base64.decode(trimmed, Base64.DEFAULT);
                        } catch (Exception e) {
                            imageBytes = null;
                        }
                        // Images that fail to decode or decode to zero bytes are dropped silently
                        // instead of failing the theme.
                        if (imageBytes != null && imageBytes.length != 0) {
                            String imageName = imageElement.getAttribute("name");
                            // A missing or blank name attribute is stored as null, the same as for
                            // the legacy wallpaper image.
                            if (TextUtils2.isBlank(imageName)) {
                                imageName = null;
                            }
                            style.embeddedImages.add(UrlUtils.createEmbeddedImage(imageName, imageBytes));
                        }
                    }
                }
            }
            // "background_size_*" entries found among the custom colors are stored with the custom labels
            Map sizeOverrides = new LinkedHashMap<>();
            Element customColors = getChild(root, "custom_colors");
            if (customColors != null) {
                // A LinkedHashMap keeps document order; when a name appears twice, the later value
                // replaces the earlier one but keeps the first position.
                LinkedHashMap colors = new LinkedHashMap<>();
                NodeList childNodes = customColors.getChildNodes();
                int length = childNodes.getLength();
                for (int i = 0; i < length; i++) {
                    Node child = childNodes.item(i);
                    Element colorElement;
                    if (child instanceof Element) {
                        colorElement = (Element) child;
                    } else {
                        colorElement = null;
                    }
                    if (colorElement != null) {
                        // The factory is not namespace aware by default, so getLocalName is null
                        // for these elements and the tag name is used instead.
                        String localName = colorElement.getLocalName();
                        if (localName == null) {
                            localName = colorElement.getTagName();
                        }
                        // Only a suffix found in Keys.elementNames counts as a size; a name like
                        // background_size_h1 uses a cell key, not an element name, so it goes to
                        // the color branch below.
                        if (StringUtils.startsWith(localName, "background_size_", false)
                                && Keys.elementNames.contains(TextUtils2.removePrefix(localName, "background_size_"))) {
                            String text = colorElement.getTextContent();
                            if (text != null) {
                                Number number = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
                                if (number != null) {
                                    // The size is clamped to 0 to 200 and kept as a string,
                                    // because it ends up in the string-valued customLabels map; "
                                    // 250 " becomes "200", and a non-numeric value is skipped.
                                    sizeOverrides.put(localName, String.valueOf(BuildFlags.coerceIn(number.intValue(), 0, 200)));
                                }
                            }
                        } else {
                            // Every other child is read as a color, so a single malformed hex
                            // value here makes the outer catch return null for the whole theme.
                            Number color = parseColor(colorElement.getTextContent());
                            if (color != null) {
                                colors.put(localName, color.intValue());
                            }
                        }
                    }
                }
                // Left null when the theme has no custom_colors element, and set to an empty map
                // when the element has no usable children.
                style.customColors = colors;
            }
            Element customLabels = getChild(root, "custom_labels");
            if (customLabels != null) {
                LinkedHashMap labels = new LinkedHashMap<>();
                NodeList childNodes = customLabels.getChildNodes();
                int length = childNodes.getLength();
                for (int i = 0; i < length; i++) {
                    Node child = childNodes.item(i);
                    Element labelElement;
                    if (child instanceof Element) {
                        labelElement = (Element) child;
                    } else {
                        labelElement = null;
                    }
                    if (labelElement != null) {
                        String localName = labelElement.getLocalName();
                        if (localName == null) {
                            localName = labelElement.getTagName();
                        }
                        // An element with no text content is treated as an empty string, which
                        // every branch below either rejects or keeps as empty.
                        String text = labelElement.getTextContent();
                        if (text == null) {
                            text = "";
                        }
                        // the part between the leading prefix and the trailing cell key, e.g. "label_font_size"
                        String property = TextUtils2.substringBeforeLast(TextUtils2.substringAfter(localName, '_'), '_');
                        String value;
                        resolved:
                        {
                            // Each case constant is the String hashCode of the literal compared
                            // next; the equals check rules out a different name with the same
                            // hash, which falls through to break.
                            switch (property.hashCode()) {
                                case -2136455010:
                                    if (property.equals("image_x_offset")) {
                                        // Prints the clamped value back to text; "-150" becomes
                                        // "-100", and text that is not an integer gives null, so
                                        // the entry is dropped.
                                        value = clampIntString(-100, 100, text);
                                        break resolved;
                                    }
                                    break;
                                case -2079871195:
                                    if (property.equals("label_x_offset")) {
                                        value = clampIntString(-50, 50, text);
                                        break resolved;
                                    }
                                    break;
                                case -1443271948:
                                    if (property.equals("image_crop")) {
                                        // Trimmed and lowercased before conversion, so "True" is
                                        // kept as "true"; text that is not a boolean falls out of
                                        // the switch and becomes null.
                                        String lower = TextUtils2.trim(text).toString().toLowerCase(Locale.ROOT);
                                        Boolean crop = TextUtils2.toBooleanOrNull(lower);
                                        if (crop != null) {
                                            value = crop.toString();
                                            break resolved;
                                        }
                                    }
                                    break;
                                case -1442803611:
                                    if (property.equals("image_size")) {
                                        // Per-cell image sizes allow 0 to 400, the same range as
                                        // getImageConfig uses.
                                        value = clampIntString(0, 400, text);
                                        break resolved;
                                    }
                                    break;
                                case -877838547:
                                    if (property.equals("image_fit")) {
                                        Number number = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
                                        if (number != null) {
                                            int fit = number.intValue();
                                            // The number is passed through LayoutEnums.imageFitFromId and
                                            // the stored string is that result's value, not the
                                            // raw input.
                                            value = String.valueOf(LayoutEnums.imageFitFromId(fit).value);
                                            break resolved;
                                        }
                                    }
                                    break;
                                case -471199976:
                                    if (property.equals("image_v_align")) {
                                        Number number = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
                                        if (number != null) {
                                            int vAlign = number.intValue();
                                            value = String.valueOf(LayoutEnums.verticalAlignFromId(vAlign).value);
                                            break resolved;
                                        }
                                    }
                                    break;
                                case -393644675:
                                    if (property.equals("image_y_offset")) {
                                        value = clampIntString(-100, 100, text);
                                        break resolved;
                                    }
                                    break;
                                case -337060860:
                                    if (property.equals("label_y_offset")) {
                                        value = clampIntString(-50, 50, text);
                                        break resolved;
                                    }
                                    break;
                                case -255147382:
                                    if (property.equals("label_font_path")) {
                                        // Resolves the font path but does not preload it; an
                                        // unresolved path becomes "" and is still stored because
                                        // it is not null.
                                        value = resolveFontPath(ctx, text);
                                        break resolved;
                                    }
                                    break;
                                case -255050138:
                                    if (property.equals("label_font_size")) {
                                        value = clampIntString(0, 200, text);
                                        break resolved;
                                    }
                                    break;
                                case -11349622:
                                    if (property.equals("image_h_align")) {
                                        Number number = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
                                        if (number != null) {
                                            int hAlign = number.intValue();
                                            value = String.valueOf(LayoutEnums.horizontalAlignFromId(hAlign).value);
                                            break resolved;
                                        }
                                    }
                                    break;
                                case -1786378889:
                                    if (property.equals("image_image")) {
                                        // The cell's image id (on_image_image_<cell>), trimmed
                                        // before storage.
                                        value = TextUtils2.trim(text).toString();
                                        break resolved;
                                    }
                                    break;
                                case 313393264:
                                    if (property.equals("label_custom_text")) {
                                        // Custom label text is kept as raw content, so leading and
                                        // trailing spaces are kept.
                                        value = text;
                                        break resolved;
                                    }
                                    break;
                                default:
                                    break;
                            }

                            // Reached only through a plain break, meaning an unknown property or
                            // an unusable value; every accepted value jumps past this line with
                            // break resolved.
                            value = null;
                        }

                        // Entries that resolve to null are left out of the map instead of being
                        // stored as nulls.
                        if (value != null) {
                            labels.put(localName, value);
                        }
                    }
                }
                style.customLabels = labels;
            }
            // Runs after custom_labels so that size entries overwrite any label with the same key;
            // when custom_labels is absent, a new map is created to hold them.
            if (!sizeOverrides.isEmpty()) {
                LinkedHashMap labels = style.customLabels;
                if (labels == null) {
                    labels = new LinkedHashMap<>();
                }
                labels.putAll(sizeOverrides);
                style.customLabels = labels;
            }
            return style;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Trimmed and case-insensitive: " TRUE " gives true, "false" gives false, while "yes", an
     * empty element or a missing element all give null.
     */
    public static final Boolean getBoolean(Element el, String name) {
        Element child = getChild(el, name);
        String text;
        if (child != null) {
            text = child.getTextContent();
        } else {
            text = null;
        }

        String lower;
        if (text != null) {
            lower = TextUtils2.trim(text).toString().toLowerCase(Locale.ROOT);
        } else {
            lower = null;
        }

        if (FileUtils.areEqual(lower, "true")) {
            return Boolean.TRUE;
        }
        if (FileUtils.areEqual(lower, "false")) {
            return Boolean.FALSE;
        }
        return null;
    }

    /**
     * Reads wallpaper_image straight under the given element and decodes it as Base64 with default
     * flags; blank text, a missing element or undecodable input give null.
     */
    public static final byte[] getWallpaperBytes(Element el) {
        Element child = getChild(el, "wallpaper_image");
        String text;
        if (child != null) {
            text = child.getTextContent();
        } else {
            text = null;
        }

        if (text != null && !TextUtils2.isBlank(text)) {
            try {
                return Base64.decode(text, Base64.DEFAULT);
            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }

    /**
     * Shares parseColor's result: null when the element is absent or blank, and an exception when
     * its text is not hexadecimal.
     */
    public static final Integer getColor(Element el, String name) {
        Element child = getChild(el, name);
        return parseColor(child != null ? child.getTextContent() : null);
    }

    /**
     * Child text comes from getChildText and is already trimmed; a missing image gives "", a
     * non-numeric fit or alignment falls back to its Keys default, crop is true unless the text is
     * a boolean, size defaults to 100 within 0 to 400, and offsets default to 0 within -100 to
     * 100.
     */
    public static final ImageSettings getImageConfig(Element el, String name) {
        Element imageElement = getChild(el, name);
        if (imageElement == null) {
            return null;
        }
        String imageText = getChildText(imageElement, "image");
        String image = imageText == null ? "" : imageText;
        String fitText = getChildText(imageElement, "fit");
        Integer fitValue;
        int fit;
        if (fitText != null && (fitValue = NumberParser.toIntOrNullRadix(10, fitText)) != null) {
            fit = fitValue;
        } else {
            fit = Keys.imageFit.value;
        }
        ImageFit imageFit = LayoutEnums.imageFitFromId(fit);
        String cropText = getChildText(imageElement, "crop");
        boolean crop;
        if (cropText != null) {
            String lower = cropText.toLowerCase(Locale.ROOT);
            Boolean parsed = TextUtils2.toBooleanOrNull(lower);
            if (parsed != null) {
                crop = parsed;
            } else {
                // Text that is neither true nor false leaves cropping on; only an explicit "false"
                // turns it off.
                crop = true;
            }
        } else {
            crop = true;
        }
        int size = getClampedIntOr(imageElement, "size", 0, 400, 100);
        String hAlignText = getChildText(imageElement, "h_align");
        Integer hAlignValue;
        int hAlign;
        if (hAlignText != null && (hAlignValue = NumberParser.toIntOrNullRadix(10, hAlignText)) != null) {
            hAlign = hAlignValue;
        } else {
            hAlign = Keys.imageHAlign.value;
        }
        HorizontalAlign horizontalAlign = LayoutEnums.horizontalAlignFromId(hAlign);
        String vAlignText = getChildText(imageElement, "v_align");
        Integer vAlignValue;
        int vAlign;
        if (vAlignText != null && (vAlignValue = NumberParser.toIntOrNullRadix(10, vAlignText)) != null) {
            vAlign = vAlignValue;
        } else {
            vAlign = Keys.imageVAlign.value;
        }
        VerticalAlign verticalAlign = LayoutEnums.verticalAlignFromId(vAlign);
        int xOffset = getClampedIntOr(imageElement, "x_offset", -100, 100, 0);
        int yOffset = getClampedIntOr(imageElement, "y_offset", -100, 100, 0);
        return new ImageSettings(image, imageFit, crop, size, horizontalAlign, verticalAlign, xOffset, yOffset);
    }

    /**
     * Unlike getClampedInt, this never returns null: a size of "500" with range 0 to 400 gives
     * 400, and "big" or a missing element gives defaultValue.
     */
    public static final int getClampedIntOr(Element el, String name, int min, int max, int defaultValue) {
        String text = getChildText(el, name);
        if (text != null) {
            Integer value = NumberParser.toIntOrNullRadix(10, text);
            if (value != null) {
                return BuildFlags.coerceIn(value, min, max);
            }
        }
        return defaultValue;
    }

    /**
     * Returns the trimmed text of the first direct child with this tag name; later duplicates and
     * deeper descendants are ignored.
     */
    public static final String getChildText(Element el, String name) {
        NodeList childNodes = el.getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; i++) {
            Node node = childNodes.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                if (FileUtils.areEqual(child.getTagName(), name)) {
                    String text = child.getTextContent();
                    if (text != null) {
                        return TextUtils2.trim(text).toString();
                    }

                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Three outcomes: absent element gives null, a number the validator accepts is returned as is,
     * and anything else gives defaultValue. For example, "abc" gives defaultValue because it does
     * not parse.
     */
    public static final Integer getValidInt(Element el, String name, int defaultValue, UnaryFunction validator) {
        Element child = getChild(el, name);
        String text;
        if (child != null) {
            text = child.getTextContent();
        } else {
            text = null;
        }

        if (text == null) {
            return null;
        }
        Integer value = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
        // validator.invoke returns an Object that is cast to Boolean, so a validator must return a
        // Boolean.
        if (value != null && (Boolean) validator.invoke(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Searches only direct children and returns the first one whose tag name matches, compared
     * with FileUtils.areEqual; every root-level lookup in loadTheme depends on this.
     */
    public static final Element getChild(Element el, String name) {
        NodeList childNodes = el.getChildNodes();
        int length = childNodes.getLength();

        for (int i = 0; i < length; i++) {
            Node node = childNodes.item(i);
            if (node instanceof Element) {
                Element child = (Element) node;
                if (FileUtils.areEqual(child.getTagName(), name)) {
                    return child;
                }
            }
        }

        return null;
    }

    /**
     * null and empty paths are skipped, which covers the "" that resolveFontPath returns when no
     * font is found.
     */
    public static final void preloadFont(String path) {
        if (path != null && path.length() != 0) {
            PathUtils.preload(path);
        }
    }

    /**
     * Returns the clamped integer as a string, or null when the trimmed text is not an integer;
     * "75" with range 0 to 50 gives "50".
     */
    public static final String clampIntString(int min, int max, String text) {
        Integer value = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
        if (value != null) {
            return Integer.valueOf(BuildFlags.coerceIn(value.intValue(), min, max)).toString();
        }
        return null;
    }

    /**
     * Removes one leading "#" and then a leading "0x" if StringUtils.startsWith matches it, and
     * reads the rest as hexadecimal ARGB. "#80FF0000" is 0x80FF0000, which is 2164195328 and is
     * cast to the int -2130771968; blank or null input gives null.
     */
    public static final Integer parseColor(String colorText) {
        if (colorText != null && !TextUtils2.isBlank(colorText)) {
            String hex = TextUtils2.removePrefix(TextUtils2.trim(colorText).toString(), "#");
            String digits = StringUtils.startsWith(hex, "0x", true) ? hex.substring(2) : hex;
            FileUtils.checkRadix(16);
            // Long.parseLong throws NumberFormatException for text that is not hexadecimal, and
            // this method does not catch it.
            long value = Long.parseLong(digits, 16);
            // Values must fit in 32 unsigned bits; "-1" or nine hex digits throw
            // IllegalArgumentException instead of wrapping around.
            if (0L > value || value >= 4294967296L) {
                throw new IllegalArgumentException("Color out of range: ".concat(colorText));
            }
            return (int) value;
        }
        return null;
    }

    /**
     * Returns null when the element is absent or its trimmed text is not a base-10 integer;
     * otherwise the value is clamped into min to max.
     */
    public static final Integer getClampedInt(Element el, String name, int min, int max) {
        Element child = getChild(el, name);
        String text;
        if (child != null) {
            text = child.getTextContent();
        } else {
            text = null;
        }

        if (text != null) {
            Integer value = NumberParser.toIntOrNullRadix(10, TextUtils2.trim(text).toString());
            if (value != null) {
                return BuildFlags.coerceIn(value, min, max);
            }
        }

        return null;
    }

    /**
     * Lookup order: the path as given if that file exists, then "User/Fonts/" plus the file name
     * under the app files folder, then Fonts under the files folder, and finally a copy made by
     * FontFileUtils.copyFontFile into that Fonts folder. For "/some/dir/Foo.ttf" the fallbacks
     * look for "Foo.ttf".
     */
    public static final String resolveFontPath(Context ctx, String maybePath) {
        if (maybePath != null && !TextUtils2.isBlank(maybePath)) {
            if (new File(maybePath).exists()) {
                return maybePath;
            }
            String filename = new File(maybePath).getName();
            File userFontFile = new File(ctx.getFilesDir(), CommonUtils.concat("User/Fonts/", filename));
            if (userFontFile.exists()) {
                return userFontFile.getPath();
            }
            File fontsDir = new File(ctx.getFilesDir(), "Fonts");
            File runtimeFontFile = new File(fontsDir, filename);
            if (runtimeFontFile.exists()) {
                return runtimeFontFile.getPath();
            }
            // The Fonts folder must exist before the copy can write runtimeFontFile into it.
            fontsDir.mkdirs();
            if (FontFileUtils.copyFontFile(ctx, filename, runtimeFontFile)) {
                return runtimeFontFile.getPath();
            }
        }

        // Blank input and a failed search both give an empty string, never null.
        return "";
    }

    /**
     * Returns the raw, untrimmed content of the first matching direct child, or null when there is
     * none.
     */
    public static final String getChildTextContent(Element el, String name) {
        Element child = getChild(el, name);
        if (child != null) {
            return child.getTextContent();
        }
        return null;
    }

    /**
     * Uses the same three outcomes as getValidInt, but looks up the name with its "wallpaper_"
     * prefix removed.
     */
    public static final Integer getWallpaperValidInt(Element el, String name, int defaultValue, UnaryFunction validator) {
        String text = getWallpaperChildText(el, name);
        if (text == null) {
            return null;
        }
        Integer value = NumberParser.toIntOrNull(TextUtils2.trim(text).toString());
        if (value != null && (Boolean) validator.invoke(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * Uses the same rules as getClampedInt, applied to the prefix-stripped child of the wallpaper
     * element.
     */
    public static final Integer getWallpaperClampedInt(Element el, String name, int min, int max) {
        String text = getWallpaperChildText(el, name);
        if (text != null) {
            Integer value = NumberParser.toIntOrNullRadix(10, TextUtils2.trim(text).toString());
            if (value != null) {
                return BuildFlags.coerceIn(value, min, max);
            }
        }

        return null;
    }

    // inside a <wallpaper> element the children drop the "wallpaper_" prefix
    public static final String getWallpaperChildText(Element el, String name) {
        // For example, "wallpaper_image_size" is looked up as "image_size"; a name without the
        // prefix is used unchanged.
        Element child = getChild(el, TextUtils2.removePrefix(name, "wallpaper_"));
        return child != null ? child.getTextContent() : null;
    }

    /**
     * Keys look like a color group plus "_" plus a cell key; the result is the group index times
     * the size of backgroundSizeKeys, plus the cell's position, so all keys of one group sort
     * together. With N keys, group 2 and cell position 5 give 2N + 5.
     */
    public static final int getSortIndex(String key, List colorGroups) {
        int groupIndex = colorGroups.indexOf(TextUtils2.substringBeforeLast(key, '_'));
        String cellKey = TextUtils2.substringAfterLast(key, '_', key);
        int cellIndex = backgroundSizeKeys.indexOf(cellKey);
        if (groupIndex >= 0 && cellIndex >= 0) {
            return backgroundSizeKeys.size() * groupIndex + cellIndex;
        }
        // An unknown group or cell gives Integer.MAX_VALUE, so such keys sort after every known
        // key.
        return Integer.MAX_VALUE;
    }

    /**
     * Parses the whole document only to read the root name attribute; an empty or missing
     * attribute gives null.
     */
    public static String readThemeName(InputStream stream) {
        try {
            Element root = newDocumentBuilderFactory().newDocumentBuilder().parse(stream).getDocumentElement();
            String name = root.getAttribute("name");
            if (name.length() > 0) {
                return name;
            }
            return null;
        } catch (Throwable t) {
            // Every failure, checked or not, reaches the caller as the original throwable without
            // being wrapped.
            throw rethrowUnchecked(t);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is unchecked, so the
     * original throwable is thrown without a throws clause; the return type lets callers write
     * "throw" so the compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
