/*
 * Retries a preview-background redraw once the wallpaper preview image has been laid out:
 * tag 8 redraws the preview background (updatePreviewWallpaper), tag 0 the wallpaper clocks'
 * preview (renderPreview).
 */
package unnamed;

import com.ralrilio.bbc.MainActivity;

public final class WallpaperPostTask implements Runnable {
    public final MainActivity activity;
    public final byte tag;

    public WallpaperPostTask(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (tag == 8) {
            activity.updatePreviewWallpaper();
        } else {
            activity.renderPreview();
        }
    }
}
