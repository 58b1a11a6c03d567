/*
 * Turns a touch held near a list's edges into automatic scrolling. Each down or move event maps
 * the touch position on each axis to a signed target velocity that grows as the point goes deeper
 * into an edge zone, and stores both values in the shared ClampedScroller. When the list can still
 * move vertically that way and exclusive is clear, a reused ScrollRunnable is started, after a
 * tap-timeout delay on the first start of a gesture. Up and cancel events record a ramp-down point
 * in the scroller. onTouch always returns false, so the view still gets every event.
 */
package unnamed;

import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;

public final class AutoScrollTouchListener implements View.OnTouchListener {
    public static final int tapTimeout = ViewConfiguration.getTapTimeout();
    public final int initialDelay;
    public final AccelerateInterpolator interpolator;
    /**
     * The per-axis arrays are indexed 0 for horizontal and 1 for vertical, matching the direction
     * argument that onTouch passes to computeTargetVelocity.
     */
    public final float[] edgeRatios = new float[] {0, 0};
    public final float[] maxEdges = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    public final float[] accelerationFactors = new float[] {0, 0};
    public final float[] minVelocity = new float[] {0, 0};
    public final float[] maxVelocity = new float[] {Float.MAX_VALUE, Float.MAX_VALUE};
    public final ClampedScroller scroller;
    public final ScrollableListView listView;
    public final ScrollableListView targetView;
    public ScrollRunnable scrollRunnable;
    /**
     * Until this is set to true, onTouch ignores every event and returns false.
     */
    public boolean enabled;
    public boolean animating;
    /**
     * Set when a scroll run starts. It blocks further starts in onTouch and makes computeEdgeValue
     * treat a point outside the view as full edge depth.
     */
    public boolean exclusive;
    public boolean needsCancel;
    /**
     * Cleared on each down, so only the first start within a gesture waits initialDelay.
     */
    public boolean alreadyDelayed;

    public AutoScrollTouchListener(ScrollableListView listView) {
        scroller = new ClampedScroller();
        scroller.startTime = Long.MIN_VALUE;
        scroller.stopTime = -1L;
        scroller.deltaTime = 0L;
        interpolator = new AccelerateInterpolator();
        this.listView = listView;

        final float density = Resources.getSystem().getDisplayMetrics().density;
        // Speeds are 1575 and 315 density-scaled pixels, rounded, then divided by 1000. At density
        // 2.0, max is 3150/1000 = 3.15 and min is 630/1000 = 0.63.
        maxVelocity[0] = ((int) (1575 * density + 0.5f)) / 1000.0f;
        maxVelocity[1] = maxVelocity[0];
        minVelocity[0] = ((int) (315 * density + 0.5f)) / 1000.0f;
        minVelocity[1] = minVelocity[0];
        maxEdges[0] = Float.MAX_VALUE;
        maxEdges[1] = Float.MAX_VALUE;
        // Edge zones cover 20% of the view's size on each axis, with no pixel cap.
        edgeRatios[0] = 0.2f;
        edgeRatios[1] = 0.2f;
        // The factor is later multiplied by the list's size, so a 1000-pixel list gives a factor
        // of 1.0.
        accelerationFactors[0] = 0.001f;
        accelerationFactors[1] = 0.001f;

        initialDelay = tapTimeout;

        final ClampedScroller scroller = this.scroller;
        scroller.rampUpDuration = 500;
        scroller.rampDownDuration = 500;

        targetView = listView;
    }

    public static float clamp(float value, float min, float max) {
        if (value > max) {
            return max;
        }
        return value < min ? min : value;
    }

    // Scroll velocity along one axis, driven by how deep the touch point sits in the edge zones.
    public final float computeTargetVelocity(float coordinate, float viewSize, float targetSize, int direction) {
        final float edgeSize = clamp(viewSize * edgeRatios[direction], 0.0f, maxEdges[direction]);
        final float leadingValue = computeEdgeValue(coordinate, edgeSize);
        final float trailingValue = computeEdgeValue(viewSize - coordinate, edgeSize);
        // A positive value means the trailing edge is deeper. With a 1000-pixel view, a 200-pixel
        // zone and a touch at 50, leading is 0.75 and trailing is 0, giving -0.75. The default
        // AccelerateInterpolator squares this to 0.5625, which is then negated.
        final float value = trailingValue - leadingValue;
        float velocity = 0.0f;
        if (value < 0.0f) {
            velocity = -interpolator.getInterpolation(-value);
            velocity = clamp(velocity, -1.0f, 1.0f);
        } else if ((value > 0.0f)) {
            velocity = interpolator.getInterpolation(value);
            velocity = clamp(velocity, -1.0f, 1.0f);
        }
        // Returning early keeps the minVelocity clamp below from lifting a touch outside both
        // zones into motion.
        if (velocity == 0) {
            return 0;
        }
        final float factor = accelerationFactors[direction] * targetSize;
        final float min = minVelocity[direction];
        final float max = maxVelocity[direction];
        if (velocity > 0) {
            return clamp(velocity * factor, min, max);
        }
        // The magnitude is clamped and the sign is put back. In the example, 0.5625 × 1.0 is
        // raised to the minimum 0.63, so the result is -0.63.
        return -clamp(-velocity * factor, min, max);
    }

    /**
     * Returns 1 at the edge, falling linearly to 0 at the zone's inner boundary. For example, 50
     * into a 200 zone gives 0.75. A zero-size zone always yields 0.
     */
    public final float computeEdgeValue(float value, float edgeSize) {
        if (edgeSize != 0 && value < edgeSize) {
            if (value >= 0.0f) {
                return 1.0f - value / edgeSize;
            }
            // A negative value means the point lies past the edge, outside the view. It counts as
            // full depth only while a scroll is exclusive.
            if (exclusive) {
                return 1.0f;
            }
        }
        return 0.0f;
    }

    public final boolean canScroll() {
        ClampedScroller clampedScroller = this.scroller;
        final float velocityY = clampedScroller.targetVelocityY;
        // A zero velocity gives 0/0 = NaN, and (int) NaN is 0, so direction is then 0 and the
        // method returns false. Only the vertical axis is checked.
        final float targetVel = velocityY / Math.abs(velocityY);
        Math.abs(clampedScroller.targetVelocityX);
        final int direction = (int) targetVel;
        if (direction != 0) {
            final ScrollableListView listView = targetView;
            final int itemCount = listView.getCount();
            if (itemCount == 0) {
                return false;
            }
            final int childCount = listView.getChildCount();
            final int firstPosition = listView.getFirstVisiblePosition();
            if (direction > 0) {
                // Downward movement is possible if items lie past the last visible child or that
                // child's bottom extends beyond the list.
                return firstPosition + childCount < itemCount || listView.getChildAt(childCount - 1).getBottom() > listView.getHeight();
            }
            if (direction < 0) {
                // Upward movement is possible if the first visible item isn't item 0 or the first
                // child is partly above the top.
                return firstPosition > 0 || listView.getChildAt(0).getTop() < 0;
            }
        }
        return false;
    }

    public final void updateScroller() {
        // While a run is animating, only exclusive is cleared and no ramp-down is recorded.
        if (animating) {
            exclusive = false;
            return;
        }
        final long now = AnimationUtils.currentAnimationTimeMillis();
        final ClampedScroller clampedScroller = scroller;
        int elapsed = (int) (now - clampedScroller.startTime);
        int rampDown;
        // The ramp-down lasts as long as the scroll has run, within 0 and rampDownDuration. A
        // start 300 ms ago with a 500 ms limit gives 300; 800 ms ago gives 500.
        if (elapsed > clampedScroller.rampDownDuration) {
            rampDown = clampedScroller.rampDownDuration;
        } else {
            rampDown = elapsed;
            if (elapsed < 0) {
                rampDown = 0;
            }
        }
        clampedScroller.effectiveRampDown = rampDown;
        clampedScroller.stopValue = clampedScroller.getValueAt(now);
        clampedScroller.stopTime = now;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (!enabled) {
            return false;
        }

        switch (event.getActionMasked()) {
            // There is no break here, so a down also runs the move branch and can start scrolling
            // at once.
            case MotionEvent.ACTION_DOWN: {
                needsCancel = true;
                alreadyDelayed = false;
            }

            case MotionEvent.ACTION_MOVE: {
                final float x = event.getX();
                final int width = v.getWidth();
                final ScrollableListView listView = this.listView;
                final float vx = computeTargetVelocity(x, width, listView.getWidth(), 0);
                final float vy = computeTargetVelocity(event.getY(), v.getHeight(), listView.getHeight(), 1);
                final ClampedScroller scroller = this.scroller;
                scroller.targetVelocityX = vx;
                scroller.targetVelocityY = vy;
                // Velocities are stored before canScroll because canScroll reads targetVelocityY
                // from the scroller.
                if (!exclusive && canScroll()) {
                    ScrollRunnable scrollRunnable = this.scrollRunnable;
                    if (scrollRunnable == null) {
                        scrollRunnable = new ScrollRunnable(this, (byte) 0);
                        this.scrollRunnable = scrollRunnable;
                    }

                    exclusive = true;
                    animating = true;
                    // The first start in a gesture is posted to the list after initialDelay. Later
                    // starts, or a zero delay, run the runnable directly.
                    if (!alreadyDelayed && initialDelay > 0) {
                        listView.postOnAnimationDelayed(scrollRunnable, initialDelay);
                    } else {
                        scrollRunnable.run();
                    }

                    alreadyDelayed = true;
                }
                break;
            }

            // Up falls through to the cancel branch, so both end the gesture the same way.
            case MotionEvent.ACTION_UP: {
            }

            case MotionEvent.ACTION_CANCEL: {
                updateScroller();
            }
        }

        // The event is never consumed, so the view's own touch handling continues alongside the
        // auto-scroll.
        return false;
    }
}
