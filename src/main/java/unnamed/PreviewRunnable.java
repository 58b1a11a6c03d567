/*
 * Runs after the wallpaper preview image got a new size (tag 1): the preview background and the
 * clock preview are drawn again at that size.
 */
package unnamed;

import com.ralrilio.bbc.MainActivity;

public final class PreviewRunnable implements Runnable {
    public final MainActivity activity;
    public final byte tag;

    public PreviewRunnable(MainActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void run() {
        activity.updatePreviewWallpaper();
        activity.updateWidgetLayout();
    }
}
