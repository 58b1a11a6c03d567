/*
 * Orders icon entries by name (tag 0), the order the suggestion strip's binary search expects.
 */
package unnamed;

import java.util.Comparator;

public final class IconComparator implements Comparator {
    public final byte tag;

    public IconComparator(byte tag) {
        this.tag = tag;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (this.tag) {
            case 0:
            default:
                return BuildFlags.compare(((TypefaceEntry) a).name, ((TypefaceEntry) b).name);
        }
    }
}
