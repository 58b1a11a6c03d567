/*
 * Turns the Boolean default of a switch row into the text "true" or "false" that a RowControl
 * stores.
 */
package unnamed;

public final class BooleanDefault implements Block {
    public final Block source;
    public final byte tag;

    public BooleanDefault(Block source, byte tag) {
        this.source = source;
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        switch (this.tag) {
            case 1:
            default:
                return String.valueOf(((Boolean) this.source.invoke()).booleanValue());
        }
    }
}
