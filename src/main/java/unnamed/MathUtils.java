/*
 * Small number helpers: clamp keeps a value inside [min, max] (androidx MathUtils.clamp), and
 * roundToInt rounds half up like Math.round but refuses NaN.
 */
package unnamed;

public final class MathUtils {
    public static int clamp(int value, int min, int max) {
        return androidx.core.math.MathUtils.clamp(value, min, max);
    }

    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }
}
