/*
 * Resolves a stored screen_timeout code to its ScreenTimeout (ordinal 0 lets the screen time out,
 * 1 keeps it on while charging, 2 always); an unknown code gives the default, Keys.DEFAULT_TIMEOUT.
 */
package unnamed;

public final class TimeoutParser {
    public static ScreenTimeout fromValue(int value) {
        for (ScreenTimeout timeout : ScreenTimeout.values()) {
            if (timeout.value == value) {
                return timeout;
            }
        }
        return Keys.DEFAULT_TIMEOUT;
    }
}
