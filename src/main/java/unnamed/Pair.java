/*
 * A pair of two values, first and second, under the name its callers use (cell coordinates, image sizes).
 */
package unnamed;

public final class Pair<A, B> extends ValuePair<A, B> {
    public Pair(A first, B second) {
        super(first, second);
    }
}
