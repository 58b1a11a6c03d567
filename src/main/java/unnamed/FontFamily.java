/*
 * One font family of the font picker: id is the key it was found under (a fonts.xml family name,
 * a file-name family key, or "" for the default entry), name the title shown in the list, and
 * variants its FontVariant styles. load() keeps the first variant of each style and orders them
 * by FontFileUtils.weightValue, the same shape scanFontFiles gives its families.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

public final class FontFamily {
    public final String id;
    public String name;
    public final ArrayList variants;

    public FontFamily(String id, String name) {
        this(id, name, new ArrayList());
    }

    public FontFamily(String id, String name, ArrayList variants) {
        this.id = id;
        this.name = name;
        this.variants = variants;
    }

    public final void load() {
        // A style seen before is dropped, so the first file listed for it wins.
        HashSet seenStyles = new HashSet();
        for (int i = 0; i < variants.size(); ) {
            if (seenStyles.add(((FontVariant) variants.get(i)).style)) {
                i++;
            } else {
                variants.remove(i);
            }
        }
        if (variants.size() > 1) {
            variants.sort(new FontOrderComparator((byte) 2));
        }
    }
}
