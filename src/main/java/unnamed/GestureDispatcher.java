/*
 * The one listener a ScaleGestureDetector takes on the settings preview: when a pinch begins it
 * first runs the measuring task (which records the size the pinch is scaled against and ends a
 * pending tap), then hands every scale event on to the scale listener.
 */
package unnamed;

import android.view.ScaleGestureDetector;

public final class GestureDispatcher extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final Block onBegin;
    public final ScaleListener scaleListener;

    public GestureDispatcher(Block onBegin, ScaleListener scaleListener) {
        this.onBegin = onBegin;
        this.scaleListener = scaleListener;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        onBegin.compute();
        return scaleListener.onScaleBegin(detector);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return scaleListener.onScale(detector);
    }
}
