/*
 * Pinch-to-zoom on the cell editor's preview: at the start of a gesture it reads the preview's
 * current size, and on each step hands that size times the gesture's total scale to the resize
 * callback.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class PinchListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Block startSize;
    public final ValueSetter resize;
    public int initialSize;
    public float scale = 1.0f;

    public PinchListener(Block startSize, ValueSetter resize) {
        this.startSize = startSize;
        this.resize = resize;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        this.initialSize = ((Number) this.startSize.invoke()).intValue();
        this.scale = 1.0f;
        return true;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        this.scale *= detector.getScaleFactor();
        this.resize.invoke(Integer.valueOf((int) (this.initialSize * this.scale)));
        return true;
    }
}
