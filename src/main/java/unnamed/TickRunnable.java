/*
 * Runnable of the full-screen clock's tick chain. It carries the generation it was posted under;
 * FullScreenClockActivity.scheduleTick redraws and posts the next tick only while that generation
 * is still current. Tag 0 starts a chain (onResume, or a toggle that changes the tick interval),
 * tag 1 is each following tick; both run the same step.
 */
package unnamed;

import com.ralrilio.bbc.FullScreenClockActivity;

public final class TickRunnable implements Runnable {
    public final FullScreenClockActivity activity;
    public final int generation;
    public final byte kind;

    public TickRunnable(FullScreenClockActivity activity, int generation, byte kind) {
        this.activity = activity;
        this.generation = generation;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                activity.scheduleTick(generation);
                return;
            case 1:
                activity.scheduleTick(generation);
                return;
            default:
                return;
        }
    }
}
