/*
 * Adapts an Animatable to UrlUtils' start and stop hooks. Kind 0 calls the Animatable interface
 * directly. Any other kind first casts to ControlledAnimatable, so the object passed in must then
 * be one, or a ClassCastException follows.
 */
package unnamed;

import android.graphics.drawable.Animatable;

public final class AnimatableController extends UrlUtils {
    public final byte kind;
    public final Animatable animatable;

    @Override
    public final void startAnimation() {
        switch (kind) {
            case 0: {
                animatable.start();
                break;
            }
            default: {
                ((ControlledAnimatable) animatable).start();
                break;
            }
        }
    }

    @Override
    public final void stopAnimation() {
        switch (kind) {
            case 0: {
                animatable.stop();
                break;
            }
            default: {
                ((ControlledAnimatable) animatable).stop();
                break;
            }
        }
    }

    public AnimatableController(Animatable animatable, byte kind) {
        this.kind = kind;
        this.animatable = animatable;
    }
}
