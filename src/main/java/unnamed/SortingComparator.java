/*
 * Comparators chosen by tag: 1 orders font families by title ignoring case, 6 orders theme
 * entries (ThemeEntry) by title ignoring case, 7 orders time-zone rows by their UTC offset.
 */
package unnamed;

import java.util.Comparator;

public final class SortingComparator implements Comparator {
    public final byte tag;

    public SortingComparator(byte tag) {
        this.tag = tag;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (tag) {
            case 1:
                return String.CASE_INSENSITIVE_ORDER.compare(((FontFamily) a).name, ((FontFamily) b).name);
            case 6:
                return String.CASE_INSENSITIVE_ORDER.compare(((ThemeEntry) a).title, ((ThemeEntry) b).title);
            case 7:
            default:
                return ((Comparable) ((TimeZoneEntry) a).offset).compareTo(((TimeZoneEntry) b).offset);
        }
    }
}
