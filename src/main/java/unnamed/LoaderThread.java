/*
 * Background thread that runs one Block (e.g. the time-zone PickerTask) once and ends.
 */
package unnamed;

public final class LoaderThread extends Thread {
    public final Block task;

    public LoaderThread(Block task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.call();
    }
}
