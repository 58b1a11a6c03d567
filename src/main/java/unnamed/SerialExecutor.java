/*
 * Queues commands, each wrapped in a SerialTask, and hands them to the wrapped TaskExecutor.
 * active is the task handed over last, and execute starts one only while active is null.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

public final class SerialExecutor implements Executor {
    public final TaskExecutor executor;
    public final ArrayDeque tasks = new ArrayDeque();
    public Runnable active;
    public final Object lock = new Object();

    /**
     * Takes the next queued task, if any, under the lock; active becomes null once the queue is
     * empty, so the next execute call starts its task right away.
     */
    public final void runNext() {
        synchronized (lock) {
            active = (Runnable) tasks.poll();
            if (active != null) {
                executor.execute(active);
            }
        }
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable command) {
        synchronized (lock) {
            tasks.add(new SerialTask(this, command, (byte) 0));
            if (active == null) {
                runNext();
            }
        }
    }

    public SerialExecutor(TaskExecutor executor) {
        this.executor = executor;
    }
}
