/*
 * What the renderer reports about a drawn clock so that tap zones can be laid over it: bounds is
 * the area the clock occupies, and groups holds the areas of the hours, minutes and seconds columns
 * in that order (an entry stays null when its group is not drawn). Coordinates are in the bitmap
 * the clock was drawn into; translate moves them when that bitmap is scaled and placed elsewhere.
 * Kind 1 is the only kind: an empty mask for the renderer to fill.
 */
package unnamed;

import android.graphics.RectF;

public class ZoneMask {
    public final byte kind;
    public final RectF bounds = new RectF();
    public final RectF[] groups = new RectF[3];

    public ZoneMask(byte kind) {
        this.kind = kind;
    }

    /**
     * Maps every rectangle through x * scale + dx and y * scale + dy.
     */
    public final void translate(float scale, float dx, float dy) {
        map(bounds, scale, dx, dy);
        for (RectF group : groups) {
            if (group != null) {
                map(group, scale, dx, dy);
            }
        }
    }

    private static void map(RectF rect, float scale, float dx, float dy) {
        rect.set(rect.left * scale + dx, rect.top * scale + dy, rect.right * scale + dx, rect.bottom * scale + dy);
    }
}
