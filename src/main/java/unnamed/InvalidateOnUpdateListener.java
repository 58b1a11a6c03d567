/*
 * On every animation frame, invalidates the parent of the view held in the holder's
 * AnimatedViewState so that the parent redraws; the view must have a parent whenever frames
 * arrive.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

public final class InvalidateOnUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final AnimatorHolder holder;

    public InvalidateOnUpdateListener(AnimatorHolder animator, View view) {
        this.holder = animator;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        View view = (View) ((AnimatedViewState) this.holder.target).view.getParent();
        view.invalidate();
    }
}
