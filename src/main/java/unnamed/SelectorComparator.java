/*
 * Compares two values by a list of selectors in turn: the first selector whose results differ
 * decides, comparing those results as Comparables with null first.
 */
package unnamed;

import java.util.Comparator;

public final class SelectorComparator implements Comparator {
    public final ValueFunction[] selectors;

    public SelectorComparator(ValueFunction[] selectors) {
        this.selectors = selectors;
    }

    @Override
    public final int compare(Object a, Object b) {
        for (ValueFunction selector : selectors) {
            Comparable left = (Comparable) selector.invoke(a);
            Comparable right = (Comparable) selector.invoke(b);
            int result = left == right ? 0 : left == null ? -1 : right == null ? 1 : left.compareTo(right);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }
}
