package j$.time;

import j$.time.format.DateTimeFormatter;
import j$.time.temporal.ChronoField;
import j$.time.temporal.ChronoUnit;
import j$.time.temporal.Temporal;
import j$.time.temporal.TemporalAccessor;
import j$.time.temporal.TemporalAdjuster;
import j$.time.temporal.TemporalField;
import j$.time.temporal.TemporalUnit;
import j$.time.temporal.UnsupportedTemporalTypeException;
import j$.time.temporal.ValueRange;
import j$.util.Objects;

import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.Serializable;

/**
 * Instant
 *
 * Holds a high precision instant on the time-line as epoch seconds
 * plus a nanosecond fraction.
 */
public final class Instant
        implements Temporal, TemporalAdjuster, Comparable, Serializable {
    /**
     * Serialization version.
     */
    private static final long serialVersionUID = -665713676816604388L;

    /**
     * Constant for the 1970-01-01T00:00:00Z epoch instant.
     */
    public static final Instant c = new Instant(0L, 0);

    /**
     * The number of seconds from the epoch of 1970-01-01T00:00:00Z.
     */
    public final long a_2;

    /**
     * The number of nanoseconds, later along the time-line, from the seconds field.
     */
    public final int b_2;

    static {
        // Builds the minimum and maximum supported instants; the results are not kept.
        C(-31557014167219200L, 0L);
        C(31556889864403199L, 999999999L);
    }

    /**
     * Constructs an instance of {@code Instant} using seconds from the
     * epoch of 1970-01-01T00:00:00Z and nanosecond fraction of second.
     *
     * @param epochSecond the number of seconds from 1970-01-01T00:00:00Z
     */
    public Instant(long epochSecond, int nanoOfSecond) {
        // Nothing is validated here; callers must pass nanos within 0..999,999,999 and seconds
        // within the range checked in A.
        this.a_2 = epochSecond;
        this.b_2 = nanoOfSecond;
    }

    /**
     * Constructs an instance of {@code Instant} using seconds and nanoseconds.
     *
     * @throws DateTimeException if the instant exceeds the maximum or minimum instant
     */
    public static Instant A(long epochSecond, int nanoOfSecond) {
        // The OR is zero only when both parts are zero; that case returns the shared epoch
        // constant c instead of a new object.
        if ((epochSecond | nanoOfSecond) == 0) {
            return c;
        }
        // Only the seconds are range-checked, so nanoOfSecond must already be normalized.
        if (epochSecond < -31557014167219200L || epochSecond > 31556889864403199L) {
            throw new DateTimeException("Instant exceeds minimum or maximum instant");
        }
        return new Instant(epochSecond, nanoOfSecond);
    }

    /**
     * Obtains an instance of {@code Instant} from a temporal object.
     */
    public static Instant B(TemporalAccessor temporal) {
        // An Instant argument is returned as is, not copied.
        if (temporal instanceof Instant) {
            return (Instant) temporal;
        }
        Objects.a(temporal, "temporal");
        try {
            long instantSecs = temporal.t(ChronoField.INSTANT_SECONDS);
            long nanoOfSecond = temporal.h(ChronoField.NANO_OF_SECOND);
            return C(instantSecs, nanoOfSecond);
        } catch (DateTimeException ex) {
            String clName = temporal.getClass().getName();
            String msg = "Unable to obtain " + "Instant" + " from TemporalAccessor: " +
                    temporal + " of type " + clName;
            throw new DateTimeException(msg, ex);
        }
    }

    /**
     * Obtains an instance of {@code Instant} using seconds from the
     * epoch of 1970-01-01T00:00:00Z and nanosecond fraction of second.
     *
     * @throws DateTimeException if the instant exceeds the maximum or minimum instant
     */
    public static Instant C(long epochSecond, long nanoAdjustment) {
        long secs = a.z(epochSecond, a.C(nanoAdjustment, 1000000000L));
        int nos = (int) a.B(nanoAdjustment, 1000000000L);
        return A(secs, nos);
    }

    public static Instant ofEpochMilli(long epochMilli) {
        return A(a.C(epochMilli, 1000L),
                (int) a.B(epochMilli, 1000L) * 1000000);
    }

    /**
     * Writes the object using a dedicated serialized form.
     */
    private Object writeReplace() {
        return new s((byte) 2, this);
    }

    /**
     * Defend against malicious streams.
     *
     * @throws InvalidObjectException always
     */
    private void readObject(ObjectInputStream s) throws InvalidObjectException {
        // Rejects direct deserialization; instances are written only through writeReplace.
        throw new InvalidObjectException("Deserialization via serialization delegate");
    }

    @Override
    public boolean e(TemporalField field) {
        if (field instanceof ChronoField) {
            // Only these four ChronoFields are supported. A null non-ChronoField field yields
            // false.
            return field == ChronoField.INSTANT_SECONDS ||
                    field == ChronoField.NANO_OF_SECOND ||
                    field == ChronoField.MICRO_OF_SECOND ||
                    field == ChronoField.MILLI_OF_SECOND;
        }
        return field != null && field.h(this);
    }


    @Override
    public ValueRange j(TemporalField field) {
        return j$.time.temporal.q.d(this, field);
    }

    @Override
    public int h(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                case NANO_OF_SECOND:
                    return b_2;
                case MICRO_OF_SECOND:
                    // Truncates. For example, 123_456_789 nanos gives 123_456 micros and 123
                    // millis.
                    return b_2 / 1000;
                case MILLI_OF_SECOND:
                    return b_2 / 1000_000;
                case INSTANT_SECONDS:
                    ChronoField.INSTANT_SECONDS.b_2.a(a_2, field);
            }
            throw new UnsupportedTemporalTypeException(b.a("Unsupported field: ", field));
        }
        return j(field).a(field.j(this), field);
    }

    @Override
    public long t(TemporalField field) {
        if (field instanceof ChronoField) {
            switch ((ChronoField) field) {
                case NANO_OF_SECOND:
                    return b_2;
                case MICRO_OF_SECOND:
                    return b_2 / 1000;
                case MILLI_OF_SECOND:
                    return b_2 / 1000_000;
                case INSTANT_SECONDS:
                    // Returns the full long seconds, which need not fit in an int.
                    return a_2;
            }
            throw new UnsupportedTemporalTypeException(b.a("Unsupported field: ", field));
        }
        return field.j(this);
    }

    /**
     * Combines this instant with another.
     */
    @Override
    public Temporal i(h other) {
        return (Instant) a.a(other, this);
    }

    /**
     * Adjusts the specified temporal object to have the same instant as this object.
     * <p>
     * This returns a temporal object of the same observable type as the input
     * with the instant changed to be the same as this, by setting
     * {@link ChronoField#INSTANT_SECONDS} and {@link ChronoField#NANO_OF_SECOND}.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @param temporal the target object to be adjusted, not null
     * @return the adjusted object, not null
     */
    @Override
    public Temporal l(Temporal temporal) {
        return temporal.c(a_2, ChronoField.INSTANT_SECONDS).c(b_2, ChronoField.NANO_OF_SECOND);
    }

    @Override
    public Object o(j$.time.format.a query) {
        // Precision is nanoseconds; the six queries listed next yield null for an Instant.
        if (query == j$.time.temporal.q.c) {
            return ChronoUnit.NANOS;
        }
        if (query == j$.time.temporal.q.b_2 || query == j$.time.temporal.q.a ||
                query == j$.time.temporal.q.e || query == j$.time.temporal.q.d ||
                query == j$.time.temporal.q.f || query == j$.time.temporal.q.g) {
            return null;
        }
        return query.a(this);
    }

    //-----------------------------------------------------------------------
    /**
     * Returns a copy of this {@code Instant} with the specified duration added.
     * <p>
     * This instance is immutable and unaffected by this method call.
     *
     * @throws DateTimeException if the result exceeds the maximum or minimum instant
     */
    @Override
    public Instant d(long amountToAdd, TemporalUnit unit) {
        if (unit instanceof ChronoUnit) {
            switch ((ChronoUnit) unit) {
                case NANOS:
                    return D(0, amountToAdd);
                case MICROS:
                    // Splits into seconds and nanos. For example, 2_500_000 micros gives D(2,
                    // 500_000_000). Negative amounts give negative remainders, which D passes on
                    // through C.
                    return D(amountToAdd / 1000000, (amountToAdd % 1000000) * 1000);
                case MILLIS:
                    return D(amountToAdd / 1000, (amountToAdd % 1000) * 1000000);
                case SECONDS:
                    return D(amountToAdd, 0);
                case MINUTES:
                    return D(a.y(amountToAdd, 60), 0);
                case HOURS:
                    return D(a.y(amountToAdd, 3600), 0);
                case HALF_DAYS:
                    return D(a.y(amountToAdd, 43200), 0);
                case DAYS:
                    return D(a.y(amountToAdd, 86400), 0);
            }
            g.b(unit, "Unsupported unit: ");
            return null;
        }
        return (Instant) unit.h(this, amountToAdd);
    }

    /**
     * Returns a copy of this {@code Instant} with the specified amount subtracted.
     */
    @Override
    public Temporal r(long amountToSubtract, ChronoUnit unit) {
        Instant instant = this;
        long amount;
        // -Long.MIN_VALUE overflows, so the step is done as adding Long.MAX_VALUE and then 1.
        if (amountToSubtract == Long.MIN_VALUE) {
            instant = d(Long.MAX_VALUE, unit);
            amount = 1L;
        } else {
            amount = -amountToSubtract;
        }
        return instant.d(amount, unit);
    }

    public Instant D(long secondsToAdd, long nanosToAdd) {
        // A zero amount returns this unchanged.
        if ((secondsToAdd | nanosToAdd) == 0) {
            return this;
        }
        long secs = a.z(a.z(a_2, secondsToAdd), nanosToAdd / 1000_000_000);
        // nanoSum can fall outside one second. For example, 900_000_000 + 300_000_000 =
        // 1_200_000_000, so it goes through C rather than A.
        long nanoSum = nanosToAdd % 1000_000_000;
        nanoSum += b_2;
        return C(secs, nanoSum);
    }

    /**
     * Combines this instant with an offset to create an {@code OffsetDateTime}.
     *
     * @param offset the offset to combine with, not null
     * @return the offset date-time formed from this instant and the specified offset, not null
     */
    public OffsetDateTime atOffset(ZoneOffset offset) {
        return OffsetDateTime.A(this, offset);
    }

    /**
     * Returns a copy of this instant with the specified field set to a new value.
     */
    @Override
    public Temporal c(long newValue, TemporalField field) {
        Instant instant = this;
        if (field instanceof ChronoField) {
            ChronoField chronoField = (ChronoField) field;
            chronoField.o(newValue);
            switch (chronoField) {
                case NANO_OF_SECOND:
                    // If the value is unchanged, this same instance is returned rather than a new
                    // one.
                    if (newValue != b_2) {
                        instant = A(a_2, (int) newValue);
                    }
                    break;
                case MICRO_OF_SECOND: {
                    int nanoOfSecond = (int) newValue * 1000;
                    if (nanoOfSecond != b_2) {
                        return A(a_2, nanoOfSecond);
                    }
                    break;
                }
                case MILLI_OF_SECOND: {
                    int nanoOfSecond = (int) newValue * 1000000;
                    if (nanoOfSecond != b_2) {
                        return A(a_2, nanoOfSecond);
                    }
                    break;
                }
                case INSTANT_SECONDS:
                    if (newValue != a_2) {
                        return A(newValue, b_2);
                    }
                    break;
                default:
                    throw new UnsupportedTemporalTypeException(b.a("Unsupported field: ", field));
            }
            return instant;
        }
        return (Instant) field.l(this, newValue);
    }

    /**
     * Checks if this instant is equal to the specified instant.
     */
    @Override
    public boolean equals(Object otherInstant) {
        if (this == otherInstant) {
            return true;
        }
        if (otherInstant instanceof Instant) {
            Instant other = (Instant) otherInstant;
            return this.a_2 == other.a_2 &&
                    this.b_2 == other.b_2;
        }
        return false;
    }

    /**
     * Returns a hash code for this instant.
     */
    @Override
    public int hashCode() {
        // Folds the 64-bit seconds into 32 bits and adds 51 times the nanos.
        return ((int) (a_2 ^ (a_2 >>> 32))) + 51 * b_2;
    }

    /**
     * Compares this instant with the specified instant.
     */
    @Override
    public int compareTo(Object otherInstant) {
        // A non-Instant argument throws ClassCastException.
        Instant other = (Instant) otherInstant;
        int cmp = Long.compare(a_2, other.a_2);
        if (cmp != 0) {
            return cmp;
        }
        // The difference cannot overflow as long as both nano fields stay within 0..999,999,999.
        return b_2 - other.b_2;
    }

    /**
     * A string representation of this instant using ISO-8601 representation.
     */
    @Override
    public String toString() {
        return DateTimeFormatter.e.format(this);
    }
}
