/*
 * Hands out the value behind a spinner row, by tag. Tag 1 gives the image id stored at the row's
 * position in an image spinner's list (the None entry, an image, a divider or the import entry).
 */
package unnamed;

import java.util.List;

public final class ValueProvider implements ValueFunction {
    public final List values;
    public final byte tag;

    public ValueProvider(List values, byte tag) {
        this.values = values;
        this.tag = tag;
    }

    @Override
    public final Object invoke(Object position) {
        switch (this.tag) {
            case 1:
            default:
                return this.values.get(((Number) position).intValue());
        }
    }
}
