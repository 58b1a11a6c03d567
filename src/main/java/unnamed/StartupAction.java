/*
 * What the launcher does when the app is opened (startup_action): open the settings screen, or go
 * straight to the full-screen clock. value is the stored code.
 */
package unnamed;

public enum StartupAction {
    OpenSettings(0),
    ShowFullScreenClock(1);

    public final int value;

    StartupAction(int value) {
        this.value = value;
    }

    /** The action stored under a code; an unknown code opens the settings. */
    public static StartupAction fromValue(int value) {
        for (StartupAction action : values()) {
            if (action.value == value) {
                return action;
            }
        }
        return OpenSettings;
    }
}
