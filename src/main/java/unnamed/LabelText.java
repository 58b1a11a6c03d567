/*
 * Text drawn on lit or unlit cells (on_label_text / off_label_text): the bit value of the cell, or
 * the custom text of the label settings.
 */
package unnamed;

public enum LabelText {
    BitValue(0),
    Custom(1);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    LabelText(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
