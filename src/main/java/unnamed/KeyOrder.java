/*
 * The order in which per-cell colour keys are written to an exported theme: colour group by group
 * as in ThemeLoader.colorKeys, and inside a group cell by cell as in ThemeLoader.backgroundSizeKeys.
 * This is the order ThemeLoader.getSortIndex gives, so an export lists its custom colours the way
 * the app sorts them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class KeyOrder {
    public static final List KEYS;

    static {
        ArrayList keys = new ArrayList();
        for (Object group : ThemeLoader.colorKeys) {
            for (Object cell : ThemeLoader.backgroundSizeKeys) {
                keys.add(group + "_" + cell);
            }
        }
        KEYS = keys;
    }
}
