/*
 * How a lazy value may be set up from several threads; the settings screen uses NONE, as all its
 * views are looked up on the main thread.
 */
package unnamed;

public enum LazyMode {
    SYNCHRONIZED,
    PUBLICATION,
    NONE
}
