/*
 * Font file helpers for the settings screen: the name a font file gives itself, read from its name
 * table (typographic family, else family), or the file name without its extension when the file
 * has none.
 */
package unnamed;

import java.io.File;

public final class FontUtils {
    public static String getFontName(String path) {
        String name = PathUtils.readFontName(16, 1, path);
        if (name != null && name.length() > 0) {
            return name;
        }
        return FileText.nameWithoutExtension(new File(path));
    }
}
