/*
 * Forwards activity pause and resume events to a SessionRepository and ignores every other
 * lifecycle callback. Registered on an Application, one instance receives these events for each of
 * its activities.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    public final SessionRepository target;

    public LifecycleForwarder(SessionRepository target) {
        this.target = target;
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        // Switching activities pauses the old one before resuming the new one, so the target sees
        // pause then resume.
        this.target.pause();
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        this.target.resume();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }
}
