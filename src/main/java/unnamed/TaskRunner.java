/*
 * Background thread that runs one Block (e.g. the font PickerTask) once when started.
 */
package unnamed;

public final class TaskRunner extends Thread {
    public final Block block;

    public TaskRunner(Block block) {
        this.block = block;
    }

    @Override
    public final void run() {
        block.call();
    }
}
