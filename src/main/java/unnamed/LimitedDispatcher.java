/*
 * Caps how many tasks run at once on a wrapped dispatcher. dispatch queues each block and starts a
 * new worker only while the running-worker count is below parallelism. takeNextTask hands out
 * queued blocks until the queue is empty, then gives the worker's slot back. The count is read
 * through Unsafe at a cached field offset and changed through an atomic field updater. Both the
 * increment in dispatch and the release in takeNextTask happen under lock, so the count never
 * passes parallelism.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class LimitedDispatcher extends CoroutineDispatcher implements Delay {
    public final CoroutineDispatcher baseDispatcher;
    public final Delay dispatcher;
    public final int parallelism;
    public final Object lock;
    public final TaskQueue queue;
    /**
     * Number of workers started on baseDispatcher and not yet released; kept within
     * 0..parallelism.
     */
    private volatile int runningWorkers$volatile;

    static {
        try {
        runningWorkersOffset = UnsafeHolder.unsafe.objectFieldOffset(LimitedDispatcher.class.getDeclaredField("runningWorkers$volatile"));
        } catch (Throwable e) {throw rethrow(e);}
    }

    private static final AtomicIntegerFieldUpdater runningWorkersUpdater = AtomicIntegerFieldUpdater.newUpdater(LimitedDispatcher.class, "runningWorkers$volatile");

    private static final long runningWorkersOffset;

    /**
     * Throws any Throwable unchecked, so the static initializer can pass on reflection failures
     * without declaring them.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {throw (T)x; }
    public LimitedDispatcher(CoroutineDispatcher baseDispatcher, int parallelism) {
        Delay delay;
        if (baseDispatcher instanceof Delay) {
        delay = (Delay)baseDispatcher;
        } else {
        delay = null;
        }
        // Delayed resumes go to the base dispatcher when it implements Delay, and to DefaultDelay
        // otherwise.
        this.dispatcher = delay != null ? delay : DefaultDelay.INSTANCE;
        this.baseDispatcher = baseDispatcher;
        this.parallelism = parallelism;
        this.queue = new TaskQueue();
        this.lock = new Object();
    }

    @Override
    public final void dispatch(CoroutineContext2 context, Runnable block) {
        this.queue.addLast(block);
        {
            while (UnsafeHolder.unsafe.getIntVolatile(this, runningWorkersOffset) < parallelism) {
                synchronized(this.lock) {
                    // The unlocked read may be stale, so it is checked again under the lock. With
                    // parallelism 2 and two workers running, the block stays queued for a running
                    // worker to pick up.
                    if (UnsafeHolder.unsafe.getIntVolatile(this, runningWorkersOffset) >= this.parallelism) {
                        return;
                    }
                    runningWorkersUpdater.incrementAndGet(this);
                }
                // The worker takes from the queue instead of running block directly. Null means
                // another worker drained the queue first, and takeNextTask has already given this
                // slot back.
                Runnable it = takeNextTask();
                if (it == null) {
                    return;
                }
                DispatchedTask task = new DispatchedTask(this, it, (byte) 6);
                this.baseDispatcher.dispatch(this, task);
                return;
            }
        }
    }

    @Override
    public final void scheduleResume(long time, CancellableContinuation continuation) {
        this.dispatcher.scheduleResume(time, continuation);
    }

    public final Runnable takeNextTask() {
        while (true) {
            Runnable it = (Runnable)this.queue.removeFirstOrNull();
            if (it != null) {
                return it;
            }
            synchronized (this.lock){
                {
                    // The slot is released and the queue checked again under the same lock
                    // dispatch uses. A block queued between the failed poll and this point would
                    // otherwise stay queued, because its dispatch saw no free slot.
                    runningWorkersUpdater.decrementAndGet(this);
                    if (this.queue.getSize() == 0) {
                        return null;
                    } else {
                        runningWorkersUpdater.incrementAndGet(this);
                    }
                }
            }
        }
    }

    public final String toString() {
        return this.baseDispatcher + ".limitedParallelism(" + this.parallelism + ')';
    }
}
