/*
 * Comparators built around a key source, chosen by tag: 1 orders map entries by the position of
 * their key in a key list (unknown keys last, by name); 5 compares the values a SortKeySelector
 * picks; 2, 3 and 4 take a base comparator and break its ties by the time-zone label, by bundled
 * before user image, and by image id.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

public final class KeyComparator implements Comparator {
    public final Object source;
    public final byte kind;

    public KeyComparator(Object source, byte kind) {
        this.source = source;
        this.kind = kind;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (kind) {
            case 1: {
                List keys = (List) source;
                Object keyA = ((Map.Entry) a).getKey();
                Object keyB = ((Map.Entry) b).getKey();
                int indexA = keys.indexOf(keyA);
                int indexB = keys.indexOf(keyB);
                if (indexA < 0) indexA = Integer.MAX_VALUE;
                if (indexB < 0) indexB = Integer.MAX_VALUE;
                int result = Integer.compare(indexA, indexB);
                return result != 0 ? result : String.valueOf(keyA).compareTo(String.valueOf(keyB));
            }
            case 2: {
                int result = ((Comparator) source).compare(a, b);
                return result != 0 ? result : String.valueOf(((TimeZoneEntry) a).label).compareTo(String.valueOf(((TimeZoneEntry) b).label));
            }
            case 3: {
                int result = ((Comparator) source).compare(a, b);
                return result != 0 ? result : Boolean.compare(((ImageEntry) a).user, ((ImageEntry) b).user);
            }
            case 4: {
                int result = ((Comparator) source).compare(a, b);
                return result != 0 ? result : ((ImageEntry) a).id.compareTo(((ImageEntry) b).id);
            }
            case 5:
            default: {
                Comparable keyA = (Comparable) ((SortKeySelector) source).invoke(a);
                Comparable keyB = (Comparable) ((SortKeySelector) source).invoke(b);
                if (keyA == keyB) return 0;
                if (keyA == null) return -1;
                if (keyB == null) return 1;
                return keyA.compareTo(keyB);
            }
        }
    }
}
