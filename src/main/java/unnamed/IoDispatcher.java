package unnamed;

public final class IoDispatcher extends TaskDispatcher {
    public static final IoDispatcher instance = new IoDispatcher();

    @Override
    public final void dispatch(ExecutionContext context, Runnable block) {
        SharedScheduler.INSTANCE.pool.submit(block, true);
    }

    @Override
    public final TaskDispatcher limitedParallelism(int parallelism) {
        FileUtils.checkParallelism(parallelism);
        // A limit at or above corePoolSize returns this dispatcher; smaller limits are handled by
        // the superclass.
        return parallelism >= SchedulerConfig.corePoolSize ? this : super.limitedParallelism(parallelism);
    }

    @Override
    public final String toString() {
        return "Dispatchers.IO";
    }
}
