/*
 * Touch state of the preview: a measured size in pixels (the width of the preview column, or the
 * height of the preview) that drags and pinches are scaled against.
 */
package unnamed;

public final class MeasuredSize {
    public int size;
}
