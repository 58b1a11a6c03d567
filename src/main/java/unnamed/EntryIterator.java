/*
 * Iterator over an EntryList (or any list) from the first entry to the last, used by the lookups
 * that search enum constants for a stored code.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class EntryIterator implements Iterator {
    public final List list;
    public int index;

    public EntryIterator(List list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
