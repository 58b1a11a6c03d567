/*
 * Builds a ParentRequest insets object on top of the platform WindowInsets.Builder. The builder
 * starts either from an existing ParentRequest's platform insets or empty. Callers set stable and
 * system-window insets on it, and build() wraps the platform result and copies this builder's
 * typeInsets and baseInsets into it.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsBuilderApi29 extends WindowInsetsConsumer {

    public final WindowInsets.Builder builder;


    public WindowInsetsBuilderApi29(ParentRequest insets) {
        super(insets);
        var rawInsets = insets.toWindowInsets();
        // If the source converts to null, an empty builder is used and nothing from the source is
        // carried over.
        builder = rawInsets != null ? InsetsBuilderFactory.newBuilderFrom(rawInsets) : InsetsBuilderFactory.newBuilder();
    }

    public WindowInsetsBuilderApi29() {
        builder = InsetsBuilderFactory.newBuilder();
    }

    @Override
    public void applyStableInsets(InsetsValues insets) {
        builder.setStableInsets(insets.toPlatformInsets());
    }

    @Override
    public void applySystemWindowInsets(InsetsValues insets) {
        builder.setSystemWindowInsets(insets.toPlatformInsets());
    }

    @Override
    public ParentRequest build() {
        // applyInsetTypes runs before the platform insets are built, so anything it sets reaches
        // the result.
        applyInsetTypes();
        var insetsCompat = ParentRequest.toCompat(builder.build(), null);
        var impl = insetsCompat.impl;
        // Root window insets and root view data are cleared on the new object. Only the overridden
        // and base insets are carried over from this builder.
        impl.setRootWindowInsets(null);
        impl.setRootViewData(null);
        impl.setOverriddenInsets(this.typeInsets);
        impl.setBaseInsets(baseInsets);
        return insetsCompat;
    }
}
