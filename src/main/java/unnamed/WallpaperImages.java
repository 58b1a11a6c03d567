/*
 * Manages wallpaper images from two sources: files bundled in the app's assets under Images, and
 * files the user saved under User/Images in app-private storage. Listing filters both sources by
 * extension, wraps each name as an ImageEntry whose id is prefixed app: or user:, and sorts the
 * merged list. readImageBytes and describeImage later take such ids apart at the first colon to
 * pick the source and the name. Saving goes through sanitizeFileName, uniqueFileName and
 * writeUserImage, and every user file lookup passes through userImageFile so that a name cannot
 * leave the images folder. getImageSize measures raster images from their decoded bounds and SVGs
 * through parseSvgSize.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import com.caverock.androidsvg.SVG;
import com.caverock.androidsvg.SVGParseException;
import com.ralrilio.bbc.R;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public abstract class WallpaperImages {
    /**
     * Extensions are stored in lower case; isSupportedImage lower-cases the candidate before the
     * lookup, so PHOTO.JPG is accepted.
     */
    public static final Set<String> SUPPORTED_EXTENSIONS =
            UrlUtils.setOf(new String[]{"jpg", "jpeg", "png", "webp", "gif", "svg"});
    /**
     * Base ordering for image entries; listAllImages wraps it in two further KeyComparator layers
     * before it sorts.
     */
    public static final KeyComparator SORT_COMPARATOR;

    static {
        SORT_COMPARATOR = new KeyComparator(new SortKeySelector((byte) 8), (byte) 5);
    }

    /**
     * Returns the names of supported images in the Images asset folder. If listing the assets
     * fails or returns null, the result is an empty list rather than an error.
     */
    public static ArrayList<String> listAssetImages(Context context) {
        String[] names = null;
        try {
            names = context.getAssets().list("Images");
        } catch (Exception e) {
        }
        if (names == null) {
            names = new String[0];
        }
        ArrayList<String> images = new ArrayList<>();
        for (String name : names) {
            if (isSupportedImage(name)) {
                images.add(name);
            }
        }
        return images;
    }

    /**
     * Returns only the file names, not paths, of regular files with a supported extension directly
     * under User/Images. Subdirectories are skipped, and a missing or unreadable folder (listFiles
     * returns null) gives an empty list.
     */
    public static ArrayList<String> listUserImages(Context context) {
        File[] files = new File(context.getFilesDir(), "User/Images").listFiles();
        if (files == null) {
            files = new File[0];
        }
        ArrayList<File> images = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && isSupportedImage(file.getName())) {
                images.add(file);
            }
        }
        ArrayList<String> names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(images, 10));
        for (File file : images) {
            names.add(file.getName());
        }
        return names;
    }

    /**
     * Resolves a user image name to its File, or returns null when the name could point outside
     * the folder. Empty names, . and .., and any name containing a forward or back slash are
     * rejected at once. After that, the canonical parent of the target must equal the canonical
     * images folder, so a symlink that resolves elsewhere is also rejected.
     */
    public static File userImageFile(Context context, String name) {
        try {
            if (name.length() == 0 || name.equals(".") || name.equals("..")
                    || TextUtils2.containsChar(name, '/') || TextUtils2.containsChar(name, '\\')) {
                return null;
            }
            File parentDir = new File(context.getFilesDir(), "User/Images");
            File target = new File(parentDir, name);
            // Only accept names that stay directly inside the images folder
            if (FileUtils.areEqual(target.getCanonicalFile().getParentFile(), parentDir.getCanonicalFile())) {
                return target;
            }
            return null;
        } catch (Throwable thrown) {
            // Any exception, including an IOException from getCanonicalFile, is passed on
            // unchanged through rethrow instead of being wrapped.
            throw rethrow(thrown);
        }
    }

    /**
     * True only when the name passes userImageFile's checks and names an existing regular file.
     */
    public static boolean userImageExists(Context context, String name) {
        File file = userImageFile(context, name);
        if (file == null || !file.isFile()) {
            return false;
        }
        return true;
    }

    /**
     * Returns the requested name if it is free; otherwise it inserts the lowest free counter
     * before the last dot. For example, with cat.png and cat (2).png present, the loop checks cat
     * (2).png, then cat (3).png, and returns cat (3).png.
     */
    public static String uniqueFileName(Context context, String requested) {
        if (!userImageExists(context, requested)) {
            return requested;
        }
        String name = TextUtils2.substringBeforeLast(requested, '.');
        String extension = TextUtils2.substringAfterLast(requested, '.', requested);
        // Try "name (2).ext", "name (3).ext", ... until a free name is found
        int i = 2;
        while (userImageExists(context, new StringBuilder(name).append(" (").append(i).append(").").append(extension).toString())) {
            i = i + 1;
        }
        return new StringBuilder(name).append(" (").append(i).append(").").append(extension).toString();
    }

    /**
     * Writes the bytes to a hidden .<name>.tmp file next to the target and only afterwards moves
     * it onto the final name, so a failed write never leaves a partial image under the real name.
     * An invalid name or any I/O failure returns false, and each failure path deletes the temp
     * file.
     */
    public static boolean writeUserImage(ContextWrapper context, String baseName, byte[] bytes) {
        File file = userImageFile(context, baseName);
        if (file == null) {
            return false;
        }
        File temp = new File(file.getParentFile(), StringConcat.of(".", baseName, ".tmp"));
        FileOutputStream stream;
        try {
            File parentFile = file.getParentFile();
            if (parentFile != null) {
                // Creates User/Images on the first save. The result of mkdirs is ignored; if
                // creation failed, opening the stream throws and the method returns false.
                parentFile.mkdirs();
            }
            stream = new FileOutputStream(temp);
        } catch (Exception e) {
            temp.delete();
            return false;
        }
        try {
            stream.write(bytes);
        } catch (Throwable thrown) {
            try {
                // Closes the stream through closeFinally together with the write error, then
                // rethrows, so the catch below deletes the temp file and returns false.
                UrlUtils.closeFinally(stream, thrown);
                throw thrown;
            } catch (Exception e) {
                temp.delete();
                return false;
            }
        }
        try {
            stream.close();
            // Move the temporary file into place, copying if a rename is not possible
            if (!temp.renameTo(file)) {
                // If the rename fails, the temp contents are copied over the target and the temp
                // file is removed afterwards.
                FileText.copyTo(temp, file, 4);
                temp.delete();
            }
            // Notifies listeners with the same user: id format that listAllImages produces, and
            // only once the file is in its final place.
            ChangeNotifier.DEFAULT.notifyChanged("user:" + baseName);
            return true;
        } catch (Exception e) {
            temp.delete();
            return false;
        }
    }

    /**
     * Builds entries for bundled images (id app:name, user flag false) followed by user images (id
     * user:name, user flag true), then returns the combined list sorted. A bundled image and a
     * user image can share a name; their ids still differ by the prefix.
     */
    public static List<ImageEntry> listAllImages(Context context) {
        ArrayList<String> assetImages = listAssetImages(context);
        ArrayList<ImageEntry> appEntries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(assetImages, 10));
        for (String name : assetImages) {
            appEntries.add(new ImageEntry("app:" + name, name, false));
        }
        ArrayList<String> userImages = listUserImages(context);
        ArrayList<ImageEntry> userEntries = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(userImages, 10));
        for (String name : userImages) {
            userEntries.add(new ImageEntry("user:" + name, name, true));
        }
        ArrayList allEntries = ListUtils.plus(appEntries, userEntries);
        KeyComparator comparator = new KeyComparator(SORT_COMPARATOR, (byte) 3);
        return ListUtils.sortedWith(allEntries, new KeyComparator(comparator, (byte) 4));
    }

    /**
     * Compares the text after the last dot with SUPPORTED_EXTENSIONS. A name with no dot gets an
     * empty extension and is rejected.
     */
    public static boolean isSupportedImage(String name) {
        return SUPPORTED_EXTENSIONS.contains(TextUtils2.substringAfterLast(name, '.', "").toLowerCase(Locale.ROOT));
    }

    /**
     * Returns (width, height) as Integers, or null when no size can be found. SVG sizes are
     * rounded and raised to at least 1, so an SVG 0.4 wide reports width 1. Raster images are
     * decoded with inJustDecodeBounds, so only their bounds are read and no bitmap is allocated.
     */
    public static Pair getImageSize(byte[] bytes) {
        if (isSvg(bytes)) {
            Pair parsed = parseSvgSize(bytes);
            if (parsed != null) {
                // parseSvgSize returns (document, (width, height)); only the size half is used
                // here.
                Pair size = (Pair) parsed.second;
                if (size != null) {
                    float width = ((Number) size.first).floatValue();
                    float height = ((Number) size.second).floatValue();
                    Integer roundedWidth = Math.max(1, BuildFlags.roundToInt(width));
                    Integer roundedHeight = Math.max(1, BuildFlags.roundToInt(height));
                    return new Pair(roundedWidth, roundedHeight);
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (options.outWidth > 0 && options.outHeight > 0) {
                Integer width = options.outWidth;
                Integer height = options.outHeight;
                return new Pair(width, height);
            }
        }
        return null;
    }

    /**
     * Reads at most the first 4096 bytes. After skipping a byte order mark and any spaces, tabs,
     * CR and LF, the text must start with < and contain <svg somewhere. A file that begins with an
     * XML declaration or comment before the svg tag therefore still counts as SVG.
     */
    public static boolean isSvg(byte[] bytes) {
        String prefix = new String(bytes, 0, Math.min(bytes.length, 4096), Encodings.CHARSET);
        char[] whitespace = {'\ufeff', ' ', '\t', '\r', '\n'};
        // Skip a leading byte order mark and whitespace
        int i = 0;
        while (i < prefix.length()) {
            char c = prefix.charAt(i);
            int index = -1;
            for (int j = 0; j < whitespace.length; j++) {
                if (c == whitespace[j]) {
                    index = j;
                    break;
                }
            }
            if (index < 0) {
                break;
            }
            i++;
        }
        String trimmedStart = prefix.subSequence(i, prefix.length()).toString();
        return trimmedStart.length() > 0 && FileUtils.charEquals(trimmedStart.charAt(0), '<', false)
                && TextUtils2.contains(trimmedStart, "<svg", false);
    }

    /**
     * Parses the SVG and returns (document, (width, height)). It returns null if parsing throws
     * or if no positive size can be found. It also changes the
     * document: the root's width and height are both set to 100%, and a root that had no usable
     * view box gets one from (0,0) to its width and height.
     */
    public static Pair parseSvgSize(byte[] bytes) {
        SVG document;
        try {
            document = SVG.getFromInputStream(new ByteArrayInputStream(bytes));
        } catch (Exception e) {
            return null;
        }
        // A missing view box gives null; a width or height that is absent or relative (such as
        // 100%) gives -1.
        RectF viewBox = document.getDocumentViewBox();
        float width = document.getDocumentWidth();
        float height = document.getDocumentHeight();
        // When the view box is positive, a missing dimension follows its aspect ratio. For
        // example, width 200 with no height and a 100x50 view box gives height 50*200/100 = 100.
        // If both dimensions are missing, the view box size itself is used.
        if (viewBox != null && viewBox.width() > 0.0f && viewBox.height() > 0.0f) {
            // Fill in a missing dimension from the view box aspect ratio
            if (width > 0.0f) {
                if (!(height > 0.0f)) {
                    height = viewBox.height() * width / viewBox.width();
                }
            } else if (height > 0.0f) {
                width = viewBox.width() * height / viewBox.height();
            } else {
                width = viewBox.width();
                height = viewBox.height();
            }
        } else {
            // Without a usable view box, both explicit dimensions must be positive.
            if (width <= 0.0f || height <= 0.0f) {
                return null;
            }
            // Adds a view box equal to the intrinsic size, because the root's own width and height
            // are replaced by 100% below.
            document.setDocumentViewBox(0.0f, 0.0f, width, height);
        }
        try {
            document.setDocumentWidth("100%");
            document.setDocumentHeight("100%");
        } catch (SVGParseException e) {
            return null;
        }
        Pair size = new Pair(width, height);
        return new Pair(document, size);
    }

    /**
     * Turns an arbitrary requested name into a file name, or returns null. Everything up to the
     * last / or \ is dropped, control characters and <>:"|?* are removed, and surrounding spaces
     * and trailing dots are trimmed. The result must keep a supported extension and a non-empty
     * base. The base is cut so that base, dot and extension fit in 100 characters, and the
     * extension is lower-cased; for example, ../My Photo..JPG becomes My Photo.jpg.
     */
    public static String sanitizeFileName(String requested) {
        String afterSlash = TextUtils2.substringAfterLast(requested, '/', requested);
        String withoutSeparators = TextUtils2.substringAfterLast(afterSlash, '\\', afterSlash);
        StringBuilder sanitized = new StringBuilder();
        for (int i = 0; i < withoutSeparators.length(); i++) {
            char c = withoutSeparators.charAt(i);
            if (!Character.isISOControl(c) && !TextUtils2.containsChar("<>:\"|?*", c)) {
                sanitized.append(c);
            }
        }
        String cleaned = TextUtils2.trim(TextUtils2.trimEnd(TextUtils2.trim(sanitized.toString()).toString(), '.')).toString();
        if (!isSupportedImage(cleaned)) {
            return null;
        }
        String extension = TextUtils2.substringAfterLast(cleaned, '.', cleaned);
        String base = TextUtils2.trim(TextUtils2.trimEnd(TextUtils2.trim(TextUtils2.substringBeforeLast(cleaned, '.')).toString(), '.')).toString();
        if (base.length() == 0) {
            return null;
        }
        String truncated = TextUtils2.take(99 - extension.length(), base);
        int end = truncated.length() - 1;
        // Truncation can leave trailing whitespace at the end of the base; it is stripped so the
        // name does not end in a space before the dot.
        while (end >= 0 && FileUtils.isWhitespace(truncated.charAt(end))) {
            end--;
        }
        String trimmedBase = truncated.subSequence(0, end + 1).toString();
        return trimmedBase + "." + extension.toLowerCase(Locale.ROOT);
    }

    /**
     * Builds the name shown for an image within the given list: the base name from
     * getUniqueBaseName, wrapped in the wallpaper_image_user string when this is a user image
     * whose full name matches a bundled image's name, ignoring case.
     */
    public static String getDisplayName(Context context, ImageEntry image, List<ImageEntry> source) {
        String name = image.name;
        ArrayList<String> names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(source, 10));
        for (ImageEntry entry : source) {
            names.add(entry.name);
        }
        String baseName = getUniqueBaseName(name, names);
        // Mark a user image whose name is also used by a bundled image
        if (image.user && !source.isEmpty()) {
            for (ImageEntry entry : source) {
                if (!entry.user && entry.name.equalsIgnoreCase(name)) {
                    return context.getString(R.string.wallpaper_image_user, baseName);
                }
            }
        }
        return baseName;
    }

    /**
     * Finds the entry whose id matches exactly and returns its display name. If nothing matches,
     * the part after the first colon is formatted into wallpaper_image_missing instead.
     */
    public static String describeImage(Context context, String imageId) {
        List<ImageEntry> images = listAllImages(context);
        ImageEntry image = null;
        for (ImageEntry entry : images) {
            if (entry.id.equals(imageId)) {
                image = entry;
                break;
            }
        }
        if (image == null) {
            String name = TextUtils2.substringAfter(imageId, ':');
            ArrayList<String> names = new ArrayList<>(CollectionUtils.collectionSizeOrDefault(images, 10));
            for (ImageEntry entry : images) {
                names.add(entry.name);
            }
            return context.getString(R.string.wallpaper_image_missing, getUniqueBaseName(name, names));
        }
        return getDisplayName(context, image, images);
    }

    /**
     * Drops the extension unless another name in the list has the same base, ignoring case. With
     * cat.png and cat.jpg both listed, cat.png stays cat.png; with only cat.png and dog.png, it
     * becomes cat. The full-name equality test keeps the image from matching its own entry.
     */
    public static String getUniqueBaseName(String imageName, List<String> source) {
        String base = TextUtils2.substringBeforeLast(imageName, '.');
        if (!source.isEmpty()) {
            for (String other : source) {
                // Keep the extension when another image shares the same base name
                if ((other == null || !other.equalsIgnoreCase(imageName))
                        && TextUtils2.substringBeforeLast(other, '.').equalsIgnoreCase(base)) {
                    return imageName;
                }
            }
        }
        return base;
    }

    /**
     * Loads the raw bytes for an id. A user: id reads the checked file from User/Images; any other
     * id opens Images/<name> from the assets, where the name is everything after the first colon.
     * Any failure returns null, including a missing user file or an error while closing the asset
     * stream.
     */
    public static byte[] readImageBytes(Context context, String imageId) {
        InputStream stream;
        try {
            if (StringUtils.startsWith(imageId, "user:", false)) {
                File file = userImageFile(context, TextUtils2.substringAfter(imageId, ':'));
                if (file != null && file.isFile()) {
                    return FileText.readFileBytes(file);
                }
                return null;
            }
            stream = context.getAssets().open("Images/" + TextUtils2.substringAfter(imageId, ':'));
        } catch (Exception e) {
            return null;
        }
        byte[] bytes;
        try {
            bytes = UrlUtils.readBytes(stream);
        } catch (Throwable thrown) {
            try {
                UrlUtils.closeFinally(stream, thrown);
                throw thrown;
            } catch (Exception e) {
                return null;
            }
        }
        try {
            stream.close();
            return bytes;
        } catch (Exception e) {
        }
        return null;
    }

    public static byte[] readBytes(Context context, String imageId) {
        return readImageBytes(context, imageId);
    }

    /**
     * True only when the named user image exists and its bytes equal expected exactly; any
     * failure, including an invalid name, gives false.
     */
    public static boolean userImageMatches(Context context, String name, byte[] expected) {
        try {
            File file = userImageFile(context, name);
            return file != null && file.isFile() && Arrays.equals(FileText.readFileBytes(file), expected);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The generic cast lets a checked Throwable pass through without a throws clause. The method
     * never returns normally; its return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
