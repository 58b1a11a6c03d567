/*
 * Vertical alignment of an image inside its box (..._v_align).
 */
package unnamed;

public enum VerticalAlign {
    Top(0),
    Center(1),
    Bottom(2);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    VerticalAlign(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
