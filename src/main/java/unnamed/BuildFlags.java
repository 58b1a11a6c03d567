/*
 * Build-wide flags and small numeric helpers: whether this is a debug build and the debug toggle,
 * the application context, rounding and clamping, density
 * conversion, and asking the user before a theme's images are brought in.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.ralrilio.bbc.App;
import com.ralrilio.bbc.R;

public final class BuildFlags {
    /** There is no release variant here, so the debug toggle is offered in the menu. */
    public static final boolean isDebug = true;
    /** Debug mode as toggled from the settings menu. */
    public static boolean debugEnabled;
    /** Extra logging in debug builds. */
    public static final boolean verboseLogging = isDebug;

    public static Context getContext() {
        return App.appContext;
    }

    /** Rounds half up to the nearest int, as Kotlin's roundToInt does. */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    public static int coerceIn(int value, int min, int max) {
        if (min > max) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: maximum " + max + " is less than minimum " + min + ".");
        }
        return value < min ? min : Math.min(value, max);
    }

    public static int clamp(int value, int min, int max) {
        return coerceIn(value, min, max);
    }

    public static int compare(String first, String second) {
        return first.compareTo(second);
    }

    /** A length in dp (already multiplied by the density) rounded to whole pixels. */
    public static int toPixels(float pixels) {
        return roundToInt(pixels);
    }

    /**
     * Asks before a theme is applied whose images are not in the image library yet; Add runs
     * onAccepted, which brings the images in and applies the theme.
     */
    public static void requestImageAccess(Activity activity, Object style, Runnable onAccepted) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.theme_images_message)
                .setPositiveButton(R.string.theme_images_add, (dialog, which) -> onAccepted.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
