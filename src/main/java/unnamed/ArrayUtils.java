/*
 * Array helpers: position of a value, and lists made from arrays or from one value (null entries
 * left out by listOfNotNull).
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class ArrayUtils {
    public static int indexOf(Object[] array, Object value) {
        for (int i = 0; i < array.length; i++) {
            if (Objects.equals(array[i], value)) {
                return i;
            }
        }
        return -1;
    }

    public static int indexOf(int[] array, int value) {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == value) {
                return i;
            }
        }
        return -1;
    }

    public static <T> List<T> asList(T[] array) {
        return Arrays.asList(array);
    }

    public static <T> List<T> listOf(T[] array) {
        return Arrays.asList(array);
    }

    public static <T> List<T> toList(T[] array) {
        return new ArrayList<>(Arrays.asList(array));
    }

    public static List<Integer> toList(int[] array) {
        ArrayList<Integer> result = new ArrayList<>(array.length);
        for (int value : array) {
            result.add(value);
        }
        return result;
    }

    public static <T> ArrayList<T> listOfNotNull(T[] array) {
        ArrayList<T> result = new ArrayList<>();
        for (T element : array) {
            if (element != null) {
                result.add(element);
            }
        }
        return result;
    }

    /** A list holding the element, or an empty list when it is null. */
    public static <T> ArrayList<T> listOfNotNull(T element) {
        ArrayList<T> result = new ArrayList<>();
        if (element != null) {
            result.add(element);
        }
        return result;
    }
}
