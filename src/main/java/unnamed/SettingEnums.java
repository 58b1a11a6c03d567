/*
 * Turns a stored show_bits_mode code back into its ShowBitsMode; an unknown code gives the
 * default mode.
 */
package unnamed;

public final class SettingEnums {
    public static ShowBitsMode showBitsModeOf(int value) {
        for (ShowBitsMode mode : ShowBitsMode.values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return Keys.DEFAULT_SHOW_BITS_MODE;
    }
}
