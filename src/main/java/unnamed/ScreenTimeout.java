/*
 * When the full-screen clock keeps the screen on (screen_timeout): never (the system timeout
 * applies), while charging, or always. value is the stored code.
 */
package unnamed;

public enum ScreenTimeout {
    System(0),
    WhileCharging(1),
    Always(2);

    public final int value;

    ScreenTimeout(int value) {
        this.value = value;
    }
}
