/*
 * Immutable pair of strings, plus one shared OrderComparator instance exposed as ORDER.
 */
package unnamed;

public final class StringPair {
    public static final OrderComparator ORDER = new OrderComparator((byte) 13);
    public final String first;
    public final String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
