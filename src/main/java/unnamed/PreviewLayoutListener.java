/*
 * Global layout listener of the grid preview in the cell and colour editors (tag 0): whenever
 * the preview's size changes it redraws the grid, and the cell editor also its wallpaper
 * backdrop. A zero size draws nothing.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.CustomColorsActivity;

public final class PreviewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final BaseActivity activity;
    public final byte tag;
    // Last size the colours editor was drawn at; the cell editor keeps its own in the activity.
    public int lastWidth = -1;
    public int lastHeight = -1;

    public PreviewLayoutListener(BaseActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onGlobalLayout() {
        switch (this.tag) {
            case 0:
                if (this.activity instanceof CustomCellsActivity) {
                    CustomCellsActivity cells = (CustomCellsActivity) this.activity;
                    ImageView preview = cells.imageGridPreview;
                    int width = preview.getWidth();
                    int height = preview.getHeight();
                    if (width <= 0 || height <= 0 || (width == cells.lastPreviewWidth && height == cells.lastPreviewHeight)) {
                        return;
                    }
                    cells.lastPreviewWidth = width;
                    cells.lastPreviewHeight = height;
                    cells.updatePreview();
                    cells.updateWallpaperPreview();
                    return;
                }
                CustomColorsActivity colors = (CustomColorsActivity) this.activity;
                ImageView preview = colors.imageGridPreview;
                int width = preview.getWidth();
                int height = preview.getHeight();
                if (width <= 0 || height <= 0 || (width == this.lastWidth && height == this.lastHeight)) {
                    return;
                }
                this.lastWidth = width;
                this.lastHeight = height;
                colors.updateGridPreview();
                return;
        }
    }
}
