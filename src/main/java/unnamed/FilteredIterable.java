/*
 * Pairs a SourceSequence with an ItemMapper and returns a new FilteredIterator on each iterator()
 * call; no work happens until iteration.
 */
package unnamed;

import java.util.Iterator;

public final class FilteredIterable implements ItemSequence {
    public final SourceSequence source;
    public final ItemMapper transform;

    public FilteredIterable(SourceSequence sequence, ItemMapper transform) {
        this.source = sequence;
        this.transform = transform;
    }

    @Override
    public final Iterator iterator() {
        return new FilteredIterator(this);
    }
}
