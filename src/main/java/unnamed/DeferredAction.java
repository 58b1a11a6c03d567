/*
 * A Runnable posted to a view of the cell editor; tag 5 draws the wallpaper backdrop again once
 * its view has been laid out.
 */
package unnamed;

import com.ralrilio.bbc.CustomCellsActivity;

public final class DeferredAction implements Runnable {
    public final CustomCellsActivity activity;
    public final byte tag;

    public DeferredAction(CustomCellsActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 5:
                this.activity.updateWallpaperPreview();
                return;
        }
    }
}
