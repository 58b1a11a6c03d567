/*
 * Orders the font picker's lists: tag 3 compares FontFamily titles ignoring case, tag 2 compares
 * FontVariant styles by their FontFileUtils.weightValue rank (Regular, Italic, then by weight).
 */
package unnamed;

import java.util.Comparator;

public final class FontOrderComparator implements Comparator {
    public final byte tag;

    public FontOrderComparator(byte tag) {
        this.tag = tag;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (tag) {
            case 2:
                return Integer.compare(FontFileUtils.weightValue(((FontVariant) a).style),
                        FontFileUtils.weightValue(((FontVariant) b).style));
            case 3:
            default:
                return String.CASE_INSENSITIVE_ORDER.compare(((FontFamily) a).name, ((FontFamily) b).name);
        }
    }
}
