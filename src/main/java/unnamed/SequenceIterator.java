/*
 * Walks a sequence of items, such as the views of a ViewSequence, once.
 */
package unnamed;

import java.util.Iterator;

public final class SequenceIterator implements Iterator {
    public final Iterator iterator;

    public SequenceIterator(Iterable sequence) {
        this.iterator = sequence.iterator();
    }

    @Override
    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public final Object next() {
        return this.iterator.next();
    }
}
