/*
 * Global layout listener of the full-screen clock's image view (tag 1): each layout pass redraws
 * the clock at the view's new size, so the first frame appears as soon as the view is measured and
 * a rotation or resize redraws at once.
 */
package unnamed;

import android.view.ViewTreeObserver;

import com.ralrilio.bbc.FullScreenClockActivity;

public final class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final FullScreenClockActivity activity;
    public final byte kind;
    // Size of the last layout that was drawn; a layout pass with an unchanged size draws nothing,
    // since the zone views' own layout changes trigger passes too.
    public int lastWidth = -1;
    public int lastHeight = -1;

    public LayoutListener(FullScreenClockActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onGlobalLayout() {
        switch (kind) {
            case 1: {
                int width = activity.imageView.getWidth();
                int height = activity.imageView.getHeight();
                if (width != lastWidth || height != lastHeight) {
                    lastWidth = width;
                    lastHeight = height;
                    activity.refreshClock();
                }
                return;
            }
            default:
                return;
        }
    }
}
