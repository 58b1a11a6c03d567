/*
 * Converts colors between sRGB and CIE XYZ and composites ARGB colors with integer math.
 * xyzToColor applies the XYZ-to-linear-RGB matrix, gamma-encodes each channel, then rounds and
 * clamps it to 0–255. rgbToXyz reverses this, writes X, Y and Z into a per-thread three-element
 * buffer and returns luminance. blendOver combines the two alphas and hands each channel to
 * blendChannel.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorMath {

    /**
     * Holds one double[3] per thread, created lazily by rgbToXyz and overwritten on each call from
     * that thread.
     */
    public static final ThreadLocal scratchBuffer = new ThreadLocal();

    // CIE XYZ (D65, Y in 0..100) to an opaque sRGB color
    public static int xyzToColor(double x, double y, double z) {
        // The matrix output is divided by 100 because Y is on a 0..100 scale.
        double rScaled = (3.2406d * x) + (-1.5372d * y) + ((-0.4986d) * z);
        double scale = 100.0d;
        double rLinear = rScaled / scale;
        double gScaled = (1.8758d * y) + ((-0.9689d) * x) + (0.0415d * z);
        double bLinear = ((0.0557d * x) + ((-0.204d) * y) + (z * 1.057d)) / 100.0d;
        double gLinear = gScaled / 100.0d;
        // The exponent is 1/2.4; at or below 0.0031308 the linear segment is used instead. Linear
        // 0.5 gives 0.5^(1/2.4) ≈ 0.749, then ×1.055 − 0.055 ≈ 0.735, and ×255 rounds to 188.
        double rGamma = rLinear > 0.0031308d ? (Math.pow(rLinear, 0.41666666666666669d) * 1.055d) - 0.055d : rLinear * 12.92d;
        double gGamma = gLinear > 0.0031308d ? (Math.pow(gLinear, 0.41666666666666669d) * 1.055d) - 0.055d : gLinear * 12.92d;
        double bGamma = bLinear > 0.0031308d ? (Math.pow(bLinear, 0.41666666666666669d) * 1.055d) - 0.055d : bLinear * 12.92d;
        int red = (int) Math.round(rGamma * 255.0d);
        // Out-of-gamut values are clamped, so negative channels become 0 and values above 255
        // become 255.
        int redClamped = red < 0 ? 0 : Math.min(red, 255);
        int green = (int) Math.round(gGamma * 255.0d);
        int greenClamped = green < 0 ? 0 : Math.min(green, 255);
        int blue = (int) Math.round(bGamma * 255.0d);
        if (blue < 0) {
            blue = 0;
        } else {
            blue = Math.min(blue, 255);
        }
        return Color.rgb(redClamped, greenClamped, blue);
    }

    // Converts an sRGB color to CIE XYZ in a per-thread buffer and returns the relative luminance (Y / 100)
    public static double rgbToXyz(int color) {
        ThreadLocal threadLocal = scratchBuffer;
        double[] array = (double[]) threadLocal.get();
        if (array == null) {
            array = new double[3];
            threadLocal.set(array);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        // If the buffer is not three long, the method reports through ErrorUtils.fail and returns
        // 0.
        if (array.length == 3) {
            double redNorm = red / 255.0d;
            double redLinear;
            // Inverse gamma: 128 gives 0.502 normalized, then ((0.502 + 0.055) / 1.055)^2.4 ≈
            // 0.216 linear.
            if (redNorm < 0.04045d) {
                redLinear = redNorm / 12.92d;
            } else {
                redLinear = Math.pow((redNorm + 0.055d) / 1.055d, 2.4d);
            }
            double greenNorm = green / 255.0d;
            double greenLinear;
            if (greenNorm < 0.04045d) {
                greenLinear = greenNorm / 12.92d;
            } else {
                greenLinear = Math.pow((greenNorm + 0.055d) / 1.055d, 2.4d);
            }
            double blueNorm = blue / 255.0d;
            double blueLinear;
            if (blueNorm < 0.04045d) {
                blueLinear = blueNorm / 12.92d;
            } else {
                blueLinear = Math.pow((blueNorm + 0.055d) / 1.055d, 2.4d);
            }
            array[0] = (0.1805d * blueLinear + (0.3576d * greenLinear + 0.4124d * redLinear)) * 100.0d;
            // Y also goes into index 1, and the return value is Y / 100, so white gives 0.2126 +
            // 0.7152 + 0.0722 = 1.0 and black gives 0.0.
            double luminance = array[1] = (0.0722d * blueLinear + (0.7152d * greenLinear + 0.2126d * redLinear)) * 100.0d;
            array[2] = (blueLinear * 0.9505d + (greenLinear * 0.1192d + redLinear * 0.0193d)) * 100.0d;
            return luminance / 100.0d;
        }
        ErrorUtils.fail("outXyz must have a length of 3.");
        return 0;
    }

    public static int blendOver(int x, int y) {
        int backAlpha = Color.alpha(y);
        int frontAlpha = Color.alpha(x);
        // Alpha "over": with front 128 and back 128, the result is 255 − 127·127/255 = 255 − 63 =
        // 192 under integer division.
        int outAlpha = 255 - (255 - frontAlpha) * (255 - backAlpha) / 255;
        // x is the front color and y the back.
        return Color.argb(outAlpha, ColorMath.blendChannel(
                Color.red(x),
                frontAlpha,
                Color.red(y),
                backAlpha,
                outAlpha
        ), ColorMath.blendChannel(
                Color.green(x),
                frontAlpha,
                Color.green(y),
                backAlpha,
                outAlpha
        ), ColorMath.blendChannel(
                Color.blue(x),
                frontAlpha,
                Color.blue(y),
                backAlpha,
                outAlpha
        ));
    }

    public static int blendChannel(int channel1, int alpha1, int channel2, int alpha2, int finalAlpha) {
        // A fully transparent result returns 0 instead of dividing by zero.
        if (finalAlpha == 0) {
            return 0;
        }
        // The front channel is weighted by its alpha, and the back channel by its alpha times the
        // front's remaining coverage. An opaque front of 255 gives 255·255·255 / (255·255) = 255,
        // whatever the back is; division truncates.
        int top = (channel1 * 255 * alpha1) + ((255 - alpha1) * (channel2 * alpha2));
        return top / ((255 * finalAlpha));
    }
}
