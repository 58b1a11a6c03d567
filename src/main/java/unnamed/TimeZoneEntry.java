/*
 * A group of three values, first, second and third. The time-zone list reads the same three as
 * id, label and offset (zone id, shown label, offset in minutes).
 */
package unnamed;

import java.util.Objects;

public final class TimeZoneEntry {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object id;
    public final Object label;
    public final Object offset;

    public TimeZoneEntry(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.id = first;
        this.label = second;
        this.offset = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof TimeZoneEntry)) {
            return false;
        }
        TimeZoneEntry entry = (TimeZoneEntry) other;
        return Objects.equals(first, entry.first) && Objects.equals(second, entry.second) && Objects.equals(third, entry.third);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(first, second, third);
    }

    @Override
    public final String toString() {
        return "(" + first + ", " + second + ", " + third + ")";
    }
}
