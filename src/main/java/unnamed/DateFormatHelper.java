/*
 * Looks up the date-format pattern at a spinner position (tag 3: in the date_format_values
 * array); an empty pattern marks a divider row.
 */
package unnamed;

public final class DateFormatHelper {
    public final String[] values;
    public final byte tag;

    public DateFormatHelper(String[] values, byte tag) {
        this.values = values;
        this.tag = tag;
    }

    public Object invoke(Object position) {
        int index = (Integer) position;
        return index >= 0 && index < values.length ? values[index] : "";
    }
}
