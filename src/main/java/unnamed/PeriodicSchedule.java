/*
 * Defers the choice between fixed-rate and fixed-delay repetition until schedule is called with a
 * TaskCompleter. Kind 0 uses the executor's scheduleAtFixedRate and wraps the runnable in a
 * ScheduledTask marked 0. Any other kind uses scheduleWithFixedDelay and marks the wrapper 2. The
 * same initial delay, period and unit are passed either way.
 */
package unnamed;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class PeriodicSchedule implements FutureScheduler {
    public final byte kind;
    public final Runnable task;
    public final TaskScheduler scheduler;
    public final long initialDelay;
    public final long period;
    public final TimeUnit unit;

    @Override
    public final ScheduledFuture schedule(TaskCompleter context) {
        byte b = this.kind;
        Runnable schedulable = this.task;
        TaskScheduler coroutineScheduler = this.scheduler;
        // With a period of 5 seconds, fixed rate aims for starts at initialDelay, +5 and +10,
        // while fixed delay waits 5 seconds after each run ends.
        switch (b) {
            case 0:
                return coroutineScheduler.executor.scheduleAtFixedRate(new ScheduledTask(coroutineScheduler, schedulable, context, (byte) 0), this.initialDelay, this.period, this.unit);
            default:
                return coroutineScheduler.executor.scheduleWithFixedDelay(new ScheduledTask(coroutineScheduler, schedulable, context, (byte) 2), this.initialDelay, this.period, this.unit);
        }
    }

    public PeriodicSchedule(TaskScheduler coroutineScheduler, Runnable task, long initialDelay, long delay, TimeUnit unit, byte kind) {
        this.kind = kind;
        this.scheduler = coroutineScheduler;
        this.task = task;
        this.initialDelay = initialDelay;
        this.period = delay;
        this.unit = unit;
    }
}
