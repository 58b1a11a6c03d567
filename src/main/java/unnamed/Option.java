/*
 * A pair of two values, first and second, compared by both.
 */
package unnamed;

import java.util.Objects;

public final class Option<A, B> {
    public final A first;
    public final B second;

    public Option(A first, B second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof Option && Objects.equals(first, ((Option) other).first) && Objects.equals(second, ((Option) other).second);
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
