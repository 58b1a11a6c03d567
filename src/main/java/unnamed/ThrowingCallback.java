/*
 * Resume callback that stores the incoming result in the shared XmlWriterState and then throws a
 * ThrowSignal carrying itself, so the caller unwinds instead of getting a return value.
 */
package unnamed;

public final class ThrowingCallback implements Resumable {
    public final XmlWriterState target;
    public final byte kind;

    @Override
    public final Object resume(Object result, TaskSink sink) {
        switch (kind) {
            case 0: {
                target.value = result;
                throw new ThrowSignal(this);
            }
            default: {
                target.value = result;
                throw new ThrowSignal(this);
            }
        }
    }

    public ThrowingCallback(XmlWriterState target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
