/*
 * Stores the value a suspended call resumes with and re-enters SuspendInvoker.call with this
 * frame. The invoker is fixed at construction, while result, labelState and savedInvoker change
 * between steps.
 */
package unnamed;

public final class ResumeContinuation extends ContinuationBase {
    public final SuspendInvoker invoker;
    public Object result;
    public int labelState;
    public SuspendInvoker savedInvoker;

    public ResumeContinuation(SuspendInvoker invoker, ContinuationBase completion) {
        super(completion);
        this.invoker = invoker;
    }

    @Override
    public final Object invokeStep(Object obj) {
        this.result = obj;
        // sign bit marks a resumed call
        this.labelState |= Integer.MIN_VALUE;
        return this.invoker.call(this);
    }
}
