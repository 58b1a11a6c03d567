/*
 * Looks a ShowBitsMode up by the int stored under show_bits_mode; an unknown value gives the
 * default mode from Keys.
 */
package unnamed;

public final class ShowBitsModeCompanion {
    public static ShowBitsMode fromValue(int value) {
        for (ShowBitsMode mode : ShowBitsMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return Keys.DEFAULT_SHOW_BITS_MODE;
    }
}
