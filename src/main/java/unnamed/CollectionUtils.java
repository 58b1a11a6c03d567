/*
 * Collection helpers: the size to preallocate for a copy (the given default when the source is not
 * a Collection), and the first element or null.
 */
package unnamed;

import java.util.Collection;
import java.util.Iterator;

public final class CollectionUtils {
    public static int collectionSizeOrDefault(Iterable source, int defaultSize) {
        return source instanceof Collection ? ((Collection) source).size() : defaultSize;
    }

    public static int sizeOrDefault(Iterable source, int defaultSize) {
        return collectionSizeOrDefault(source, defaultSize);
    }

    public static <T> T firstOrNull(Iterable<? extends T> source) {
        Iterator<? extends T> iterator = source.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }
}
