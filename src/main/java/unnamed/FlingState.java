/*
 * Touch state of the preview: the last pointer position of a drag, in pixels.
 */
package unnamed;

public final class FlingState {
    public float x;
    public float y;
}
