/*
 * How the binary columns of the clock are laid out (clock_direction): bits stacked vertically in
 * columns, or laid out horizontally in rows.
 */
package unnamed;

public enum ClockDirection {
    Vertical(0),
    Horizontal(1);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ClockDirection(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
