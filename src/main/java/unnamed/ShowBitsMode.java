/*
 * How the cell editors draw the grid preview: every cell in its off style, every cell in its on
 * style, or each cell split into an off half and an on half. value is what show_bits_mode stores.
 */
package unnamed;

public enum ShowBitsMode {
    Off(0),
    OnOff(1),
    Split(2);

    public final int value;

    ShowBitsMode(int value) {
        this.value = value;
    }
}
