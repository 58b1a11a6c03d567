/*
 * Orders the files listed in the settings screen's delete dialogs by file name, ignoring case.
 * Tag 3 sorts the imported fonts, tag 4 the imported themes.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

public final class FileComparator implements Comparator {
    public final byte tag;

    public FileComparator(byte tag) {
        this.tag = tag;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (tag) {
            case 3:
                return String.CASE_INSENSITIVE_ORDER.compare(((File) a).getName(), ((File) b).getName());
            case 4:
            default:
                return String.CASE_INSENSITIVE_ORDER.compare(((File) a).getName(), ((File) b).getName());
        }
    }
}
