/*
 * A pair of two values, first and second, under the name its callers use.
 */
package unnamed;

public final class Option<A, B> extends ValuePair<A, B> {
    public Option(A first, B second) {
        super(first, second);
    }
}
