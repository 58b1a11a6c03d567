/*
 * One image setting group (e.g. on_image_*): the image id, how it is fitted and cropped, its size in
 * percent, its alignment and its offsets.
 */
package unnamed;

public final class ImageSettings {
    public final String imagePath;
    public final ImageFit fit;
    public final boolean crop;
    public final int size;
    public final HorizontalAlign hAlign;
    public final VerticalAlign vAlign;
    public final int xOffset;
    public final int yOffset;

    public ImageSettings(String imagePath, ImageFit fit, boolean crop, int size, HorizontalAlign hAlign, VerticalAlign vAlign, int xOffset, int yOffset) {
        this.imagePath = imagePath;
        this.fit = fit;
        this.crop = crop;
        this.size = size;
        this.hAlign = hAlign;
        this.vAlign = vAlign;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
}
