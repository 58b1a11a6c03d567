/*
 * Background of a clock (wallpaper_* keys): colour and whether it shows, image with its fit, size,
 * alignment and offsets, and padding. The no-argument form holds the defaults.
 */
package unnamed;

public final class WallpaperSettings {
    public final int color;
    public final boolean showColor;
    public final String image;
    public final ImageFit imageFit;
    public final int imageSize;
    public final HorizontalAlign hAlign;
    public final VerticalAlign vAlign;
    public final int xOffset;
    public final int yOffset;
    public final int padding;

    public WallpaperSettings(int color, boolean showColor, String image, ImageFit imageFit, int imageSize, HorizontalAlign hAlign, VerticalAlign vAlign, int xOffset, int yOffset, int padding) {
        this.color = color;
        this.showColor = showColor;
        this.image = image;
        this.imageFit = imageFit;
        this.imageSize = imageSize;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.padding = padding;
    }

    public WallpaperSettings() {
        this(0, false, "", WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_FIT, 100, WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_H_ALIGN,
                WidgetDefaults.DEFAULT_WALLPAPER_IMAGE_V_ALIGN, 0, 0, 0);
    }
}
