/*
 * Wraps a platform Drawable.ConstantState so every drawable it creates comes back inside a
 * VectorDrawableWrapper. Each newDrawable overload asks the delegate for a fresh drawable with the
 * same resources and theme arguments. It casts that drawable to VectorDrawable and stores it as
 * the wrapper's delegate. Theme support and changing-configuration flags are forwarded unchanged.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

public final class VectorConstantState extends Drawable.ConstantState {
    public final Drawable.ConstantState delegate;

    public VectorConstantState(Drawable.ConstantState state) {
        this.delegate = state;
    }

    @Override
    public final Drawable newDrawable() {
        DrawableWrapperBase wrapper = new VectorDrawableWrapper();
        // The cast throws ClassCastException unless the delegate state produces a VectorDrawable,
        // so only vector drawable states can be wrapped here.
        wrapper.delegate = (VectorDrawable) this.delegate.newDrawable();
        return wrapper;
    }

    @Override
    public final boolean canApplyTheme() {
        return this.delegate.canApplyTheme();
    }

    @Override
    public int getChangingConfigurations() {
        return this.delegate.getChangingConfigurations();
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        DrawableWrapperBase wrapper = new VectorDrawableWrapper();
        wrapper.delegate = (VectorDrawable) this.delegate.newDrawable(res);
        return wrapper;
    }

    @Override
    public final Drawable newDrawable(Resources res, Resources.Theme theme) {
        DrawableWrapperBase wrapper = new VectorDrawableWrapper();
        wrapper.delegate = (VectorDrawable) this.delegate.newDrawable(res, theme);
        return wrapper;
    }
}
