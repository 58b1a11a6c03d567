/*
 * Shared helpers under FileUtils: null-safe equality, the error for a view field used before it was
 * set, character tests, the window setup every screen runs first (drawn edge to edge, behind
 * transparent system bars), and the tap-zone rectangles of the full-screen clock.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.view.Window;

import androidx.core.view.WindowCompat;

import java.util.Objects;

public abstract class FileBase {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean matchesSentinel(Object item, Object sentinel) {
        return Objects.equals(item, sentinel);
    }

    public static void throwUninitializedProperty(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }

    public static void throwUninitialized(String name) {
        throwUninitializedProperty(name);
    }

    public static boolean charEquals(char first, char second, boolean ignoreCase) {
        if (first == second) {
            return true;
        }
        return ignoreCase && (Character.toUpperCase(first) == Character.toUpperCase(second)
                || Character.toLowerCase(first) == Character.toLowerCase(second));
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c) || Character.isSpaceChar(c);
    }

    public static int checkRadix(int radix) {
        if (radix < Character.MIN_RADIX || radix > Character.MAX_RADIX) {
            throw new IllegalArgumentException("radix " + radix + " was not in valid range 2..36");
        }
        return radix;
    }

    /** Lets the screen draw edge to edge, behind transparent status and navigation bars. */
    public static void enableEdgeToEdge(Activity activity) {
        Window window = activity.getWindow();
        WindowCompat.setDecorFitsSystemWindows(window, false);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * The left, middle and right tap zones over the drawn clock (the mask's bounds, or the whole
     * width x height when nothing was drawn). widths holds each zone's width in percent of the
     * clock width: the left zone starts at the left edge, the right zone ends at the right edge
     * and the middle zone is centred. A zone the layout does not use is null.
     */
    public static RectF[] computeZoneRects(ZoneType zoneType, int width, int height, ZoneMask zoneMask, int[] widths) {
        RectF[] rects = new RectF[3];
        if (!zoneType.hasZones()) {
            return rects;
        }
        RectF area = zoneMask != null && !zoneMask.bounds.isEmpty() ? zoneMask.bounds : new RectF(0f, 0f, width, height);
        if (zoneType == ZoneType.One) {
            rects[0] = new RectF(area);
            return rects;
        }
        float leftWidth = area.width() * widths[0] / 100f;
        float rightWidth = area.width() * widths[2] / 100f;
        rects[0] = new RectF(area.left, area.top, area.left + leftWidth, area.bottom);
        rects[2] = new RectF(area.right - rightWidth, area.top, area.right, area.bottom);
        if (zoneType == ZoneType.Three) {
            float middleWidth = area.width() * widths[1] / 100f;
            rects[1] = new RectF(area.centerX() - middleWidth / 2f, area.top, area.centerX() + middleWidth / 2f, area.bottom);
        }
        return rects;
    }
}
