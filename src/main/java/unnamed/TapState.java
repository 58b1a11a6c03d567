/*
 * Touch state of the preview: set while a tap may still turn into a drag.
 */
package unnamed;

public final class TapState {
    public boolean flag;
}
