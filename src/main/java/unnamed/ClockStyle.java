/*
 * One clock's look as a bag of optional settings: ThemeLoader fills it from a theme file, the
 * settings screen's copy-from-clock action fills it from another clock's stored settings, and
 * MainActivity applies it to the editor. Every field is named after its theme element; a null
 * field means "not given", so applying the style leaves that control as it is. Enumerated settings
 * hold their stored code, colours their ARGB value.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class ClockStyle {
    /** The root name attribute of the theme, or null. */
    public String name;

    public Boolean showAsBcd;
    public Boolean use24Hour;
    public Boolean showSeconds;
    public String timeZoneId;
    public Integer screenOrientation;
    public Integer clockDirection;
    public Integer clockFit;

    public Integer backgroundColor;
    public Boolean showBackgroundColor;
    public Integer clockCornerRadius;
    public Integer clockPadding;
    public Boolean useClockOffset;
    public Integer clockXOffset;
    public Integer clockYOffset;

    public Integer tapZoneLayout;
    public Integer leftZoneAction;
    public Integer middleZoneAction;
    public Integer rightZoneAction;
    public Integer leftZoneSize;
    public Integer middleZoneSize;
    public Integer rightZoneSize;

    public Integer cellCornerRadius;
    public Integer cellPadding;
    public Integer hmsPadding;
    public Integer hmsDivider;
    public Boolean showHmsDivider;
    public Integer hmsDividerColor;
    public Boolean showUnusedCells;

    public Integer onColor;
    public Boolean showOnColor;
    public Boolean showOnBorder;
    public Integer onBorderColor;
    public Integer onBorderSize;
    public Boolean showOnGlow;
    public Integer onGlowColor;
    public Integer onGlowSize;
    public ImageSettings onImage;

    public Integer offColor;
    public Boolean showOffColor;
    public Boolean showOffBorder;
    public Integer offBorderColor;
    public Integer offBorderSize;
    public ImageSettings offImage;

    public Boolean showOnLabels;
    public Integer onLabelText;
    public String onLabelCustomText;
    public String onLabelFontPath;
    public Integer onLabelFontSize;
    public Integer onLabelColor;
    public Boolean showOnLabelOutline;
    public Integer onLabelOutlineColor;
    public Integer onLabelOutlineWidth;
    public Boolean showOnLabelShadow;
    public Integer onLabelShadowColor;
    public Integer onLabelShadowBlur;
    public Integer onLabelShadowXOffset;
    public Integer onLabelShadowYOffset;
    public Boolean onLabelUseOffset;
    public Integer onLabelXOffset;
    public Integer onLabelYOffset;

    public Boolean showOffLabels;
    public Integer offLabelText;
    public String offLabelCustomText;
    public String offLabelFontPath;
    public Integer offLabelFontSize;
    public Integer offLabelColor;
    public Boolean showOffLabelOutline;
    public Integer offLabelOutlineColor;
    public Integer offLabelOutlineWidth;
    public Boolean showOffLabelShadow;
    public Integer offLabelShadowColor;
    public Integer offLabelShadowBlur;
    public Integer offLabelShadowXOffset;
    public Integer offLabelShadowYOffset;
    public Boolean offLabelUseOffset;
    public Integer offLabelXOffset;
    public Integer offLabelYOffset;

    public Boolean showDecimalLabels;
    public Integer decimalLabelPosition;
    public Integer decimalCellSize;
    public Boolean decimalLabelAlign;
    public Boolean showHmsSeparator;
    public String hmsSeparatorChar;
    public String decimalLabelFontPath;
    public Boolean decimalLabelMonospace;
    public Integer decimalLabelFontSize;
    public Integer decimalLabelColor;
    public Boolean showDecimalLabelOutline;
    public Integer decimalLabelOutlineColor;
    public Integer decimalLabelOutlineWidth;
    public Boolean showDecimalLabelShadow;
    public Integer decimalLabelShadowColor;
    public Integer decimalLabelShadowBlur;
    public Integer decimalLabelShadowXOffset;
    public Integer decimalLabelShadowYOffset;
    public Boolean decimalLabelUseOffset;
    public Integer decimalLabelXOffset;
    public Integer decimalLabelYOffset;

    public Boolean showDate;
    public Integer datePosition;
    public Integer dateDirection;
    public Integer dateCellSize;
    public String dateLeftFormat;
    public String dateLeftCustom;
    public String dateCenterFormat;
    public String dateCenterCustom;
    public String dateRightFormat;
    public String dateRightCustom;
    public String dateFontPath;
    public Integer dateFontSize;
    public Boolean dateMonospaceTime;
    public Integer dateColor;
    public Boolean showDateOutline;
    public Integer dateOutlineColor;
    public Integer dateOutlineWidth;
    public Boolean showDateShadow;
    public Integer dateShadowColor;
    public Integer dateShadowBlur;
    public Integer dateShadowXOffset;
    public Integer dateShadowYOffset;
    public Boolean dateUseOffset;
    public Integer dateXOffset;
    public Integer dateYOffset;

    public Integer wallpaperColor;
    public Boolean showWallpaperColor;
    public String wallpaperImage;
    public Integer wallpaperImageFit;
    public Integer wallpaperImageSize;
    public Integer wallpaperImageHAlign;
    public Integer wallpaperImageVAlign;
    public Integer wallpaperImageXOffset;
    public Integer wallpaperImageYOffset;
    public Integer wallpaperPadding;

    /**
     * Images carried inside the theme (UrlUtils.createEmbeddedImage entries), saved into the user
     * images when the style is applied. Never null, often empty.
     */
    public final ArrayList embeddedImages = new ArrayList();
    /** Per-cell colour overrides (key to ARGB Integer), or null when not given. */
    public LinkedHashMap customColors;
    /** Per-cell label and image overrides (key to String), or null when not given. */
    public LinkedHashMap customLabels;
}
