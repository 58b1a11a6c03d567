/*
 * Keeps the saved state of a suspended call into SuspendFunctionOwner.execute. The streams, result
 * and label fields are kept across the suspension, and invokeSuspend re-enters execute with this
 * object.
 */
package unnamed;

import java.io.FileOutputStream;

public final class FontLoadContinuation extends ContinuationImpl {
    public FileOutputStream fileOutput;
    public FileOutputStream tempOutput;
    public Object result;
    public int label;
    public final SuspendFunctionOwner owner;
    public FontLoadContinuation(SuspendFunctionOwner workerWrapper, ContinuationImpl continuation) {
        super(continuation);
        owner = workerWrapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        // Sets the sign bit of label before re-entering execute. This follows the Kotlin coroutine
        // convention for marking a resumed continuation, while the low bits keep the suspension
        // point.
        label |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
