/*
 * Paints the older wallpaper backdrop behind a clock preview: the wallpaper colour over the whole
 * area and, in Image mode, the wallpaper image scaled to cover the area, then by scaling percent,
 * and placed by x and y offsets in -100..100 (0 centres it; x 100 shows its right edge, y 100 its
 * top edge).
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public final class WallpaperRenderer {
    private WallpaperRenderer() {
    }

    public static void draw(Canvas canvas, int width, int height, WallpaperMode mode, int color, Bitmap image,
            int scaling, int xOffset, int yOffset) {
        canvas.drawColor(color);
        if (mode != WallpaperMode.Image || image == null || image.getWidth() <= 0 || image.getHeight() <= 0) {
            return;
        }
        // Cover first: a 1000x2000 image on 1080x2400 gives max(1.08, 1.2) = 1.2, then the size
        // percent applies.
        float scale = Math.max((float) width / image.getWidth(), (float) height / image.getHeight()) * scaling / 100.0F;
        float drawnWidth = image.getWidth() * scale;
        float drawnHeight = image.getHeight() * scale;
        float left = (width - drawnWidth) * (100 + xOffset) / 200.0F;
        float top = (height - drawnHeight) * (100 - yOffset) / 200.0F;
        canvas.drawBitmap(image, null, new RectF(left, top, left + drawnWidth, top + drawnHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
    }
}
