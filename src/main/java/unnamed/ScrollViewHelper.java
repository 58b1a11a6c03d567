/*
 * Forwards a velocity to NestedScrollView.setFrameContentVelocity and discards any LinkageError
 * the call raises, so callers never see that failure.
 */
package unnamed;

import androidx.core.widget.NestedScrollView;

public abstract class ScrollViewHelper {
    public static void setContentVelocity(NestedScrollView scrollView, float velocity) {
        try {
            scrollView.setFrameContentVelocity(velocity);
        } catch (LinkageError e) {
            // ignored when the method is not available at runtime
        }
    }
}
