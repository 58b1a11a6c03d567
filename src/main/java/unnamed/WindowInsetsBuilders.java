/*
 * Thin factories for a platform WindowInsets.Builder, either empty or seeded with an existing
 * WindowInsets's values.
 */
package unnamed;

import android.view.WindowInsets;

public abstract class WindowInsetsBuilders {
    public static WindowInsets.Builder createBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder createBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }
}
