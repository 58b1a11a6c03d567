/*
 * Pinch on the settings preview: the change of the finger span, measured against the preview
 * size recorded when the pinch began, resizes the clock by moving the clock padding bar (spreading
 * the fingers lowers the padding, so the clock grows). The bar's listener redraws the preview.
 */
package unnamed;

import android.view.ScaleGestureDetector;
import android.widget.SeekBar;

import com.ralrilio.bbc.MainActivity;

public final class ScaleListener {
    public final MainActivity activity;
    public final MeasuredSize measured;
    public final float density;

    public ScaleListener(MainActivity activity, MeasuredSize measured, float density) {
        this.activity = activity;
        this.measured = measured;
        this.density = density;
    }

    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return measured.size > 0;
    }

    public boolean onScale(ScaleGestureDetector detector) {
        int size = Math.max(1, measured.size);
        float spanChange = detector.getCurrentSpan() - detector.getPreviousSpan();
        int step = Math.round(spanChange * 100.0F / size);
        if (step == 0) {
            return false;
        }
        SeekBar padding = activity.getSeekbarClockPadding();
        padding.setProgress(BuildFlags.clamp(padding.getProgress() - step, 0, padding.getMax()));
        return true;
    }
}
