/*
 * Converts between packed sRGB color ints and CIE XYZ, and alpha-composites two ARGB colors.
 * colorToXyzY linearizes each channel, fills a per-thread three-element array with X, Y and Z
 * scaled to 0–100, and returns Y divided back to 0–1. xyzToColor runs the inverse matrix and gamma
 * curve, then clamps each channel to 0–255. compositeOver works out the result alpha once and
 * passes it to blendChannel for each color channel.
 */
package unnamed;

import android.graphics.Color;

public abstract class ColorConverter {

    // Thread-local scratch array reused across calls
    public static final ThreadLocal<double[]> xyzBuffer = new ThreadLocal<>();

    /**
     * Converts an sRGB color to CIE XYZ (D65) and returns its Y (relative luminance)
     * component in the 0–1 range.
     */
    public static double colorToXyzY(int pixelColor) {
        // Each thread gets its own array, so concurrent callers never overwrite each other's
        // intermediate XYZ values.
        double[] xyz = xyzBuffer.get();
        if (xyz == null) {
            xyz = new double[3];
            xyzBuffer.set(xyz);
        }
        
        int r = Color.red(pixelColor);
        int g = Color.green(pixelColor);
        int b = Color.blue(pixelColor);

        if (xyz.length != 3) {
            Errors.illegalArgument("outXyz must have a length of 3.");
            return 0.0;
        }

        // Convert standard RGB (0-255) to linear RGB (0-1)
        double rLin = r / 255.0;
        // Channels below the threshold use the linear segment, so 10/255 ≈ 0.0392 becomes about
        // 0.00304, while 255 gives 1.0 through the power curve.
        rLin = (rLin < 0.04045) ? (rLin / 12.92) : Math.pow((rLin + 0.055) / 1.055, 2.4);

        double gLin = g / 255.0;
        gLin = (gLin < 0.04045) ? (gLin / 12.92) : Math.pow((gLin + 0.055) / 1.055, 2.4);

        double bLin = b / 255.0;
        bLin = (bLin < 0.04045) ? (bLin / 12.92) : Math.pow((bLin + 0.055) / 1.055, 2.4);

        // Calculate CIE XYZ (scaled 0-100)
        xyz[0] = (rLin * 0.4124 + gLin * 0.3576 + bLin * 0.1805) * 100.0;
        // For white all three linear channels are 1.0 and the Y weights sum to 1.0, so the method
        // returns 1.0; black returns 0.0.
        xyz[1] = (rLin * 0.2126 + gLin * 0.7152 + bLin * 0.0722) * 100.0;
        xyz[2] = (rLin * 0.0193 + gLin * 0.1192 + bLin * 0.9505) * 100.0;

        // Return just the Y (luminance) component
        return xyz[1] / 100.0;
    }

    /**
     * Converts CIE XYZ back to a Color integer. Uses White D65 reference.
     */
    public static int xyzToColor(double x, double y, double z) {
        // X, Y, Z are expected to be in the 0-100 range
        double rLin = (3.2406 * x - 1.5372 * y - 0.4986 * z) / 100.0;
        double gLin = (-0.9689 * x + 1.8758 * y + 0.0415 * z) / 100.0;
        double bLin = (0.0557 * x - 0.2040 * y + 1.0570 * z) / 100.0;

        // Gamma correction (Linear to non-linear RGB)
        rLin = (rLin > 0.0031308) ? (1.055 * Math.pow(rLin, 1.0 / 2.4) - 0.055) : (12.92 * rLin);
        gLin = (gLin > 0.0031308) ? (1.055 * Math.pow(gLin, 1.0 / 2.4) - 0.055) : (12.92 * gLin);
        bLin = (bLin > 0.0031308) ? (1.055 * Math.pow(bLin, 1.0 / 2.4) - 0.055) : (12.92 * bLin);

        // Scale to 0-255
        int r = (int) Math.round(rLin * 255.0);
        // Out-of-gamut XYZ input can give negative or above-one linear values, so the rounded
        // channel is clamped to 0–255.
        r = (r < 0) ? 0: Math.min(r, 255);

        int g = (int) Math.round(gLin * 255.0);
        g = (g < 0) ? 0 : Math.min(g, 255);

        int b = (int) Math.round(bLin * 255.0);
        b = (b < 0) ? 0 : Math.min(b, 255);

        return Color.rgb(r, g, b);
    }


    public static int blendChannel(int fgC, int fgA, int bgC, int bgA, int outA) {
        // When both inputs are fully transparent the result alpha is 0, and returning 0 here
        // avoids dividing by zero.
        if (outA == 0) return 0;
        return (fgC * 255 * fgA + bgC * bgA * (255 - fgA)) / (outA * 255);
    }

    public static int compositeOver(int fg, int bg) {
        int bgA = Color.alpha(bg);
        int fgA = Color.alpha(fg);
        // Example: fg alpha 128 over an opaque background gives 255 - (127*0/255) = 255, and each
        // channel becomes (fgC*128 + bgC*127)/255.
        int outA = 255 - ((255 - fgA) * (255 - bgA) / 255);

        int r = blendChannel(Color.red(fg), fgA, Color.red(bg), bgA, outA);
        int g = blendChannel(Color.green(fg), fgA, Color.green(bg), bgA, outA);
        int b = blendChannel(Color.blue(fg), fgA, Color.blue(bg), bgA, outA);
        return Color.argb(outA, r, g, b);
    }
}
