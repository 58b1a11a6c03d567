/*
 * List helpers the app uses on collections: concatenation, sorting, de-duplication, taking a prefix,
 * joining to text and conversion to arrays and sets. Each returns a new collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public final class ListUtils {
    public static <T> ArrayList<T> plus(Collection<? extends T> first, Iterable<? extends T> second) {
        ArrayList<T> result = new ArrayList<>(first);
        for (T element : second) {
            result.add(element);
        }
        return result;
    }

    public static <T> List<T> sortedWith(Iterable<? extends T> source, Comparator comparator) {
        ArrayList<T> result = toList(source);
        result.sort(comparator);
        return result;
    }

    public static <T> ArrayList<T> toList(Iterable<? extends T> source) {
        ArrayList<T> result = new ArrayList<>();
        for (T element : source) {
            result.add(element);
        }
        return result;
    }

    public static <T> LinkedHashSet<T> toLinkedSet(Iterable<? extends T> source) {
        LinkedHashSet<T> result = new LinkedHashSet<>();
        for (T element : source) {
            result.add(element);
        }
        return result;
    }

    public static <T> List<T> distinct(Iterable<? extends T> source) {
        return toList(toLinkedSet(source));
    }

    public static <T> List<T> take(int count, Iterable<? extends T> source) {
        ArrayList<T> result = new ArrayList<>();
        Iterator<? extends T> iterator = source.iterator();
        while (result.size() < count && iterator.hasNext()) {
            result.add(iterator.next());
        }
        return result;
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return Arrays.asList(elements);
    }

    public static <T> T firstOrNull(Iterable<? extends T> source) {
        Iterator<? extends T> iterator = source.iterator();
        return iterator.hasNext() ? iterator.next() : null;
    }

    /** The element at index, or null when the index is outside the list. */
    public static <T> T getAt(int index, List<? extends T> list) {
        return index >= 0 && index < list.size() ? list.get(index) : null;
    }

    public static int[] toIntArray(Collection source) {
        int[] result = new int[source.size()];
        int index = 0;
        for (Object element : source) {
            result[index++] = ((Number) element).intValue();
        }
        return result;
    }

    /**
     * Joins the elements, each turned into text by transform when one is given. The last
     * argument is the mask of defaulted Kotlin arguments: a null prefix or postfix is empty.
     */
    public static String joinToString(Iterable source, CharSequence separator, CharSequence prefix, CharSequence postfix, ValueFunction transform, int defaults) {
        StringBuilder builder = new StringBuilder(prefix == null ? "" : prefix);
        int count = 0;
        for (Object element : source) {
            if (count++ > 0) {
                builder.append(separator);
            }
            builder.append(transform != null ? transform.invoke(element) : element);
        }
        builder.append(postfix == null ? "" : postfix);
        return builder.toString();
    }
}
