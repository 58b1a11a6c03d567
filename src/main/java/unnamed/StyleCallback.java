/*
 * Runs when the user agrees to add the images a theme carries (tag 4): each embedded image is
 * saved into the user images (a nameless one is the theme's wallpaper image and becomes the
 * style's wallpaper image), and the style is applied again, now that its images can be read.
 */
package unnamed;

import com.ralrilio.bbc.MainActivity;

import java.util.ArrayList;

public final class StyleCallback implements Runnable {
    public final MainActivity activity;
    public final ClockStyle style;
    public final byte tag;

    public StyleCallback(MainActivity activity, ClockStyle style, byte tag) {
        this.activity = activity;
        this.style = style;
        this.tag = tag;
    }

    @Override
    public void run() {
        for (Object entry : new ArrayList(style.embeddedImages)) {
            Option image = (Option) entry;
            String name = image.first == null ? "Wallpaper.png" : WallpaperImages.sanitizeFileName((String) image.first);
            String original = name;
            if (!WallpaperImages.userImageExists(activity, name) || !WallpaperImages.userImageMatches(activity, name, (byte[]) image.second)) {
                name = WallpaperImages.uniqueFileName(activity, name);
                WallpaperImages.writeUserImage(activity, name, (byte[]) image.second);
            }
            if (image.first == null) {
                style.wallpaperImage = "user:" + name;
            } else if (!name.equals(original)) {
                // Another image already had the theme's name: the theme points at its own copy
                String from = "user:" + original;
                String to = "user:" + name;
                if (from.equals(style.wallpaperImage)) {
                    style.wallpaperImage = to;
                }
                style.onImage = renamed(style.onImage, from, to);
                style.offImage = renamed(style.offImage, from, to);
                if (style.customLabels != null) {
                    style.customLabels.replaceAll((key, value) -> from.equals(value) ? to : value);
                }
            }
        }
        style.embeddedImages.clear();
        activity.applyClockStyle(style);
    }

    private static ImageSettings renamed(ImageSettings image, String from, String to) {
        return image == null || !from.equals(image.imagePath) ? image
                : new ImageSettings(to, image.fit, image.crop, image.size, image.hAlign, image.vAlign, image.xOffset, image.yOffset);
    }
}
