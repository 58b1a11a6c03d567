/*
 * The bit-label text choice (LabelText) stored under a code of bit_label_text_values; an unknown
 * code gives the bit value.
 */
package unnamed;

public final class BitLabelMapper {
    public static LabelText fromValue(int value) {
        for (LabelText text : LabelText.values()) {
            if (text.value == value) {
                return text;
            }
        }
        return LabelText.BitValue;
    }
}
