/*
 * The text field bound to a seek bar and the offset between the bar's progress and the number the
 * field shows (value = progress + offset).
 */
package unnamed;

import android.widget.EditText;

public final class TextOffsetPair {
    public final EditText editText;
    public final int offset;

    public TextOffsetPair(EditText editText, int offset) {
        this.editText = editText;
        this.offset = offset;
    }
}
