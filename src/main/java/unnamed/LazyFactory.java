/*
 * Makes lazily worked-out values: create(mode, initializer) gives a LazyView that runs the
 * initializer on first use. Every mode gives the same single-threaded holder here.
 */
package unnamed;

public final class LazyFactory {
    public static LazyView create(LazyMode mode, Block initializer) {
        return new LazyView(initializer);
    }
}
