/*
 * Direction of the date text when it stands beside the clock (date_direction): horizontal or rotated.
 */
package unnamed;

public enum DateDirection {
    Horizontal(0),
    Rotated(1);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    DateDirection(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
