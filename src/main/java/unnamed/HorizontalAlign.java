/*
 * Horizontal alignment of an image inside its box (..._h_align).
 */
package unnamed;

public enum HorizontalAlign {
    Left(0),
    Center(1),
    Right(2);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    HorizontalAlign(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
