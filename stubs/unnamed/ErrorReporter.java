/*
 * Stand-in for the crash-reporting service that the app sends non-fatal errors to. Here nothing
 * leaves the device: report(e) only logs the throwable locally under the tag "BBC_ERRORS".
 */
package unnamed;

import android.util.Log;

public final class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance() {
        return INSTANCE;
    }

    public final void report(Throwable throwable) {
        Log.e("BBC_ERRORS", "Recorded non-fatal error", throwable);
    }
}
