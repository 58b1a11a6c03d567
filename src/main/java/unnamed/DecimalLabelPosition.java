/*
 * Where the decimal value labels of each column are drawn (decimal_label_position): above, below, or
 * over the cells.
 */
package unnamed;

public enum DecimalLabelPosition {
    Above(0),
    Below(1),
    Overlay(2);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    DecimalLabelPosition(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
