/*
 * Lets a blocking section owned by one thread be cancelled by interrupting that thread, at most
 * once. The state int goes 0 to 1 through completeAndNotify, or 0 to 2 to 3 through cancel, and
 * each move is a compare-and-swap on a field offset found at class load. Completion spins while a
 * cancel is mid-interrupt. If the cancel has finished, completion clears the thread's interrupt
 * flag so it does not outlive the block. Only the normal path disposes the cancelHandler.
 */
package unnamed;

import sun.misc.Unsafe;

public final class CancellableBlock extends CompletionNode {

    /**
     * Offset used by every Unsafe read and write of the state; a failed lookup is rethrown
     * unchecked from the static initializer.
     */
    public static final long STATE_OFFSET;
    // 0 = running, 1 = completed, 2 = interrupting, 3 = interrupted
    private volatile int _state$volatile;
    public final Thread owner;
    public CancelRegistration cancelHandler;

    static {
        try {
            STATE_OFFSET = UnsafeHolder.unsafe.objectFieldOffset(CancellableBlock.class.getDeclaredField("_state$volatile"));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    public CancellableBlock() {
        // cancel interrupts this thread, so the block must be built on the thread that will wait
        // in it.
        this.owner = Thread.currentThread();
    }

    public static void throwIllegalState(int state) {
        throw new IllegalStateException(("Illegal state " + state).toString());
    }

    @Override
    public final boolean isCancellable() {
        return true;
    }

    @Override
    public final void cancel(Throwable why) {
        int curState;
        do {
            curState = UnsafeHolder.unsafe.getIntVolatile(this, STATE_OFFSET);
            // From 0 the loop retries the swap to 2, so only one caller wins and interrupts; a
            // state that is already 1, 2 or 3 makes cancel a no-op.
            if (curState == 0) {
                continue;
            }
            if (curState == 1 || curState == 2 || curState == 3) {
                return;
            }
            throwIllegalState(curState);
            return;
        } while (!UnsafeHolder.unsafe.compareAndSwapInt(this, STATE_OFFSET, curState, 2));
        // State 2 holds while the interrupt is delivered, and writing 3 afterward tells
        // completeAndNotify that the interrupt has landed.
        this.owner.interrupt();
        UnsafeHolder.unsafe.putIntVolatile(this, STATE_OFFSET, 3);
    }

    public final void completeAndNotify() {
        int curState;
        while (true) {
            curState = UnsafeHolder.unsafe.getIntVolatile(this, STATE_OFFSET);
            if (curState != 0) {
                if (curState == 2) {
                    // Spins until cancel publishes state 3.
                    continue;
                }
                if (curState == 3) {
                    // Clears the interrupt that cancel set on the current thread, which is
                    // expected to be the owner.
                    Thread.interrupted();
                    return;
                }

                throwIllegalState(curState);
                return;
            }
            if (!UnsafeHolder.unsafe.compareAndSwapInt(this, STATE_OFFSET, curState, 1)) {
                continue;
            }
            break;
        }
        // Reached only after the 0-to-1 swap; the interrupted path returns earlier without
        // disposing the handler.
        CancelRegistration handler = this.cancelHandler;
        if (handler != null) {
            handler.dispose();
        }
    }

    /**
     * The unchecked cast lets a checked Throwable escape without a throws clause, and the
     * RuntimeException return type lets callers write "throw rethrow(...)".
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
