/*
 * Stream and value helpers: reading and copying streams, closing a stream while keeping the error
 * that ended its use, sets and pairs from values, embedded theme images as (name, bytes) pairs,
 * and the wallpaper size for the preview orientation.
 */
package unnamed;

import android.util.DisplayMetrics;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public final class UrlUtils {
    public static byte[] readBytes(InputStream stream) throws IOException {
        return stream.readAllBytes();
    }

    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        input.transferTo(output);
    }

    /**
     * Closes the stream. With a cause, a failure to close is added to it as suppressed, so the
     * cause stays the error the caller rethrows.
     */
    public static void closeFinally(Closeable stream, Throwable cause) {
        if (stream == null) {
            return;
        }
        if (cause == null) {
            try {
                stream.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            stream.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public static <T> Set<T> setOf(T[] elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    public static <A, B> Option<A, B> pairOf(A first, B second) {
        return new Option<>(first, second);
    }

    /** An image carried inside a theme: its name (null for the wallpaper) and its bytes. */
    public static Option createEmbeddedImage(String name, byte[] bytes) {
        return new Option(name, bytes);
    }

    /**
     * The device screen (from the display metrics) turned to the preview orientation, long side
     * across in landscape, short side across in portrait, and scaled to fit inside the preview area
     * of areaWidth x areaHeight, so the whole home screen shows in the preview.
     */
    public static Option computeWallpaperSize(int areaWidth, int areaHeight, DisplayMetrics metrics, boolean landscape) {
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        float width = landscape ? longSide : shortSide;
        float height = landscape ? shortSide : longSide;
        float scale = Math.min(areaWidth / width, areaHeight / height);
        return new Option(Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)));
    }
}
