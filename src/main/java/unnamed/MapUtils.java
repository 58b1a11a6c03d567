/*
 * Map helpers: the initial capacity that holds a number of entries without rehashing, and a new map
 * with the entries of the second map added over the first.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapUtils {
    public static int mapCapacity(int expectedSize) {
        if (expectedSize < 3) {
            return expectedSize + 1;
        }
        if (expectedSize < (1 << 30)) {
            return (int) (expectedSize / 0.75f + 1.0f);
        }
        return Integer.MAX_VALUE;
    }

    public static LinkedHashMap plus(Map first, Map second) {
        LinkedHashMap result = new LinkedHashMap(first);
        result.putAll(second);
        return result;
    }
}
