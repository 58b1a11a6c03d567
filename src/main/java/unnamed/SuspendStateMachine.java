package unnamed;

public final class SuspendStateMachine extends TaskStep {

    public int state;

    public Object result;

    public final StepOwner owner;
    public StepValue step;
    public boolean started;


    public SuspendStateMachine(StepOwner owner, TaskSink sink) {
        super(sink);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.state |= Integer.MIN_VALUE;
        return this.owner.execute(null, this);
    }
}
