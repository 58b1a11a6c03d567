/*
 * Read-only list of the constants of an enum, in declaration order, as the enums hand it out for
 * lookups by stored code.
 */
package unnamed;

import java.util.AbstractList;

public final class EntryList extends AbstractList {
    public final Object[] entries;

    public EntryList(Object[] entries) {
        this.entries = entries;
    }

    @Override
    public final Object get(int index) {
        return entries[index];
    }

    @Override
    public final int size() {
        return entries.length;
    }
}
