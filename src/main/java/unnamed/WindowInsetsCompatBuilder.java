/*
 * Builds InsetsCompat objects on a platform WindowInsets.Builder, seeded from existing insets when
 * they convert to platform insets and empty otherwise. The stable and system-window setters
 * convert the values and pass them straight to the builder. build calls applyInsetTypes, wraps the
 * platform result, clears the overridden and root-window insets, and copies insetsByType and
 * typeMask onto the implementation.
 */
package unnamed;

import android.view.WindowInsets;

public class WindowInsetsCompatBuilder extends InsetsBuilderBase {
    public final WindowInsets.Builder builder;

    public WindowInsetsCompatBuilder() {
        this.builder = WindowInsetsBuilders.createBuilder();
    }

    public WindowInsetsCompatBuilder(InsetsCompat insets) {
        super(insets);
        WindowInsets wi = insets.toWindowInsets();
        if (wi != null) {
            this.builder = WindowInsetsBuilders.createBuilderFrom(wi);
        } else {
            this.builder = WindowInsetsBuilders.createBuilder();
        }
    }

    @Override
    public InsetsCompat build() {
        // Runs before builder.build so that anything it adds to the builder is part of the result.
        applyInsetTypes();
        InsetsCompat result = InsetsCompat.computeInsets(this.builder.build(), null);
        InsetsImpl implementation = result.impl;
        implementation.setOverriddenInsets(null);
        implementation.setRootWindowInsets(null);
        implementation.setInsetsByType(this.insetsByType);
        implementation.setTypeMask(typeMask);
        return result;
    }

    @Override
    public void setStableInsets(InsetValues insets) {
        this.builder.setStableInsets(insets.toPlatformInsets());
    }

    @Override
    public void setSystemWindowInsets(InsetValues insets) {
        this.builder.setSystemWindowInsets(insets.toPlatformInsets());
    }
}
