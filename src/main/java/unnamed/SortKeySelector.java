/*
 * Picks the value a list is sorted by. Tag 8 gives an image entry's name in lower case, so bundled
 * and user images sort together by name whatever their case.
 */
package unnamed;

import java.util.Locale;

public final class SortKeySelector implements ValueFunction {
    public final byte kind;

    public SortKeySelector(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 8:
            default:
                return ((ImageEntry) value).name.toLowerCase(Locale.ROOT);
        }
    }
}
