/*
 * Touches on the settings preview. Every event goes to the pinch detector first. A one-finger drag
 * that goes past a few dp moves the clock: with the clock offset switched on, the x and y offset
 * bars follow the finger, scaled to the preview size (full width = 100 steps). A touch that
 * stays put is a tap and changes nothing.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.SeekBar;

import com.ralrilio.bbc.MainActivity;

public final class TouchListener implements View.OnTouchListener {
    public final ScaleGestureDetector scaleDetector;
    public final TapState tap;
    public final MainActivity activity;
    public final FlingState last;
    public final MeasuredSize dragSize;
    public final float density;

    public TouchListener(ScaleGestureDetector scaleDetector, TapState tap, MainActivity activity, FlingState last, MeasuredSize dragSize, float density) {
        this.scaleDetector = scaleDetector;
        this.tap = tap;
        this.activity = activity;
        this.last = last;
        this.dragSize = dragSize;
        this.density = density;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                tap.flag = true;
                last.x = event.getX();
                last.y = event.getY();
                dragSize.size = Math.max(1, Math.max(view.getWidth(), view.getHeight()));
                return true;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1 || scaleDetector.isInProgress()) {
                    tap.flag = false;
                    last.x = event.getX();
                    last.y = event.getY();
                    return true;
                }
                float dx = event.getX() - last.x;
                float dy = event.getY() - last.y;
                if (tap.flag && Math.abs(dx) < 8.0F * density && Math.abs(dy) < 8.0F * density) {
                    return true;
                }
                tap.flag = false;
                int stepX = Math.round(dx * 100.0F / dragSize.size);
                int stepY = Math.round(dy * 100.0F / dragSize.size);
                if (activity.getSwitchUseClockOffset().isChecked() && (stepX != 0 || stepY != 0)) {
                    SeekBar xBar = activity.getSeekbarClockXOffset();
                    SeekBar yBar = activity.getSeekbarClockYOffset();
                    xBar.setProgress(BuildFlags.clamp(xBar.getProgress() + stepX, 0, xBar.getMax()));
                    yBar.setProgress(BuildFlags.clamp(yBar.getProgress() + stepY, 0, yBar.getMax()));
                    last.x = event.getX();
                    last.y = event.getY();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                tap.flag = false;
                return true;
            default:
                return true;
        }
    }
}
