package unnamed;

import java.util.Iterator;

public final class NodeIterator extends EntryRemovalListener implements Iterator {
    public final LinkedEntryMap head;
    public boolean atHead = true;
    public LinkedEntry current;

    public NodeIterator(LinkedEntryMap map) {
        this.head = map;
    }

    @Override // unnamed.EntryRemovalListener
    public final void unlink(LinkedEntry entry) {
        LinkedEntry currentEntry = this.current;
        if (entry == currentEntry) {
            // If the removed entry had no predecessor, atHead is set again and iteration restarts
            // from the map's current start.
            this.current = currentEntry.previous;
            this.atHead = this.current == null;
        }
    }

    @Override // java.util.Iterator
    public final boolean hasNext() {
        if (this.atHead) {
            if (this.head.start == null) {
                return false;
            }
        } else {
            LinkedEntry currentEntry = this.current;
            if (currentEntry == null || currentEntry.next == null) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Iterator
    public final Object next() {
        if (this.atHead) {
            this.atHead = false;
            this.current = this.head.start;
            return this.current;
        }
        LinkedEntry currentEntry = this.current;
        this.current = currentEntry != null ? currentEntry.next : null;
        return this.current;
    }
}
