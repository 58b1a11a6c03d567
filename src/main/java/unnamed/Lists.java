/*
 * Builds fixed lists from arrays or single values, and holds the shared empty list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class Lists {
    public static final List EMPTY = Collections.emptyList();

    public static <T> List<T> asList(T[] elements) {
        return Arrays.asList(elements);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }

    public static <T> List<T> of(T element) {
        return Collections.singletonList(element);
    }
}
