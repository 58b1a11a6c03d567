/*
 * Where the date line is drawn relative to the clock (date_position).
 */
package unnamed;

public enum DatePosition {
    Top(0),
    Bottom(1),
    Left(2),
    Right(3);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    DatePosition(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
