/*
 * A value worked out on first use: the initializer Block runs once, on the first getValue(), and
 * its result is kept for every later call. The settings screen holds each of its views in one,
 * so a view is looked up only after the layout has been set.
 */
package unnamed;

public class LazyView {
    private Block initializer;
    private Object value;
    private boolean initialized;

    public LazyView(Block initializer) {
        this.initializer = initializer;
    }

    public final Object getValue() {
        if (!initialized) {
            value = initializer.compute();
            initialized = true;
            initializer = null;
        }
        return value;
    }
}
