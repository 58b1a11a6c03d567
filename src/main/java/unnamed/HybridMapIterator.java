/*
 * Walks a HybridMap's entries in two phases: first the indexed entryList by position, then the
 * overflowEntries map through a lazily created iterator. index holds the position of the last list
 * entry returned and starts at -1. nextCalled makes sure each remove follows a next.
 */
package unnamed;

import java.util.Iterator;
import java.util.Map;

public final class HybridMapIterator implements Iterator {
    public final HybridMap owner;
    public int index = -1;
    public boolean nextCalled;
    public Iterator mapIterator;

    public HybridMapIterator(HybridMap hybridMap) {
        this.owner = hybridMap;
    }

    /**
     * Created on first need and then reused, so the overflow walk keeps its position across calls.
     */
    public final Iterator entrySetIterator() {
        Iterator it = this.mapIterator;
        if (it != null) {
            return it;
        }
        it = this.owner.overflowEntries.entrySet().iterator();
        this.mapIterator = it;
        return it;
    }

    @Override
    public final boolean hasNext() {
        if (this.index + 1 < this.owner.entryList.size()) {
            return true;
        }
        // The isEmpty check avoids creating the overflow iterator when the map holds nothing.
        if (this.owner.overflowEntries.isEmpty() || !entrySetIterator().hasNext()) {
            return false;
        }
        return true;
    }

    @Override
    public final Object next() {
        this.nextCalled = true;
        int i = this.index + 1;
        this.index = i;
        if (i < this.owner.entryList.size()) {
            return (Map.Entry) this.owner.entryList.get(this.index);
        }
        return (Map.Entry) entrySetIterator().next();
    }

    @Override
    public final void remove() {
        if (this.nextCalled) {
            this.nextCalled = false;
            int sizeLimit = HybridMap.sizeLimit;
            this.owner.ensureMutable();
            // Removing from the list shifts later entries down, so index steps back one and the
            // following next returns the entry that moved into the freed slot; removing at 2
            // leaves index 1, and next reads position 2 again.
            if (this.index < this.owner.entryList.size()) {
                HybridMap hybridMap = this.owner;
                int i = this.index;
                this.index = i - 1;
                hybridMap.removeEntryAt(i);
                return;
            }
            entrySetIterator().remove();
            return;
        }
        Checks.stateError("remove() was called before next()");
    }
}
