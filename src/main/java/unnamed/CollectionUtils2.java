/*
 * Two static helpers for collections: one copies every element of an iterable into a target
 * collection, and the other removes the elements that a predicate accepts.
 */
package unnamed;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;

public abstract class CollectionUtils2 extends Sorts {
    public static void addAllTo(Iterable iterable, AbstractCollection abstractCollection) {
        iterable.getClass();
        // Collections take the bulk addAll path; any other Iterable is walked element by element.
        // A null iterable throws NullPointerException first.
        if (iterable instanceof Collection) {
            abstractCollection.addAll((Collection) iterable);
            return;
        }
        for (Object element : iterable) {
            abstractCollection.add(element);
        }
    }

    public static final boolean removeMatching(Collection collection, UnaryFunction predicate) {
        Iterator it = collection.iterator();
        boolean z = false;
        while (it.hasNext()) {
            // The predicate must return a non-null Boolean; removal goes through the iterator, so
            // it does not trip the collection's concurrent-modification check.
            if (((Boolean) predicate.invoke(it.next())).booleanValue()) {
                it.remove();
                z = true;
            }
        }
        // True when at least one element was removed, false for an empty collection or when
        // nothing matched.
        return z;
    }
}
