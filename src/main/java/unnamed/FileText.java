/*
 * File helpers on top of FileUtils: copying a file, reading its bytes or UTF-8 text, and its name
 * without the extension.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileAlreadyExistsException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public abstract class FileText extends FileUtils {
    /**
     * Copies source to target. The last argument is the mask of defaulted Kotlin arguments: with
     * bit 2 set, overwrite was left at false, so an existing target is an error.
     */
    public static File copyTo(File source, File target, int defaults) throws IOException {
        boolean overwrite = (defaults & 2) == 0;
        if (target.exists() && !overwrite) {
            throw new FileAlreadyExistsException(target.getPath());
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }

    public static File copy(File source, File target, int defaults) throws IOException {
        return copyTo(source, target, defaults);
    }

    public static byte[] readFileBytes(File file) throws IOException {
        return readBytes(file);
    }

    public static String readText(File file) throws IOException {
        return new String(readBytes(file), StandardCharsets.UTF_8);
    }

    public static String nameWithoutExtension(File file) {
        return getNameWithoutExtension(file);
    }
}
