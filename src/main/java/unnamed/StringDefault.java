/*
 * Turns the default that another Block gives (a number for range rows, an enum value for
 * spinner rows) into the text a RowControl stores.
 */
package unnamed;

public final class StringDefault implements Block {
    public final Block source;
    public final byte tag;

    public StringDefault(Block source, byte tag) {
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        switch (this.tag) {
            case 0:
                // A range row: the number as decimal text, so 100 gives "100".
                return String.valueOf(((Number) this.source.invoke()).intValue());
            default:
                // A spinner row: the enum's stored value as decimal text.
                return String.valueOf(this.source.invoke());
        }
    }
}
