/*
 * A pair of two values, first and second, compared by both (date format and custom text, cached
 * image bytes and their id).
 */
package unnamed;

import java.util.Objects;

public class ValuePair<A, B> {
    public final A first;
    public final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ValuePair && Objects.equals(first, ((ValuePair) other).first) && Objects.equals(second, ((ValuePair) other).second);
    }

    @Override
    public final int hashCode() {
        return Objects.hashCode(first) * 31 + Objects.hashCode(second);
    }

    @Override
    public final String toString() {
        return "(" + first + ", " + second + ")";
    }
}
