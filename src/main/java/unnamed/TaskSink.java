package unnamed;

public interface TaskSink {
    ExecutionContext getQueue();

    void submit(Object key);
}
