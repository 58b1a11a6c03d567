package unnamed;

import java.util.concurrent.Executor;

public final class SwitchableExecutor implements Executor {

    // 0 runs each command on a new thread, anything else runs it inline
    public final byte mode;

    public SwitchableExecutor(byte mode) {

        this.mode = mode;
    }

    @Override
    public final void execute(Runnable command) {

        // Mode 0 hands each command to its own new thread; every other value runs it on the
        // caller's thread before execute returns.
        switch (this.mode) {
            case 0: {
                new Thread(command).start();
                break;
            }
            default: {
                command.run();
                break;
            }
        }
    }
}
