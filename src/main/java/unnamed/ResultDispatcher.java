/*
 * Delivers a DispatchResult in one of two ways chosen by kind. Kind 0 passes it to a ResultSink
 * and substitutes DispatchResult(-3) for null. Any other kind treats target as a String key, takes
 * the listeners queued for it in Dispatch.PENDING, and calls each one in turn.
 */
package unnamed;

import java.util.ArrayList;

public final class ResultDispatcher implements ResultListener {
    public final byte kind;
    public final Object target;

    @Override
    public final void accept(Object result) {
        switch (kind) {
            case 0: {
                DispatchResult callResult = (DispatchResult) result;
                if (callResult == null) {
                    callResult = new DispatchResult(-3);
                }
                ((ResultSink) target).handle(callResult);
                break;
            }
            default: {
                DispatchResult callResult = (DispatchResult) result;
                ArrayList<ResultListener> callbacks;
                // Lookup and removal happen together under Dispatch.LOCK, so a queued list is
                // taken only once; the listeners are then called outside the lock.
                synchronized (Dispatch.LOCK) {
                    callbacks = (ArrayList<ResultListener>) Dispatch.PENDING.get((String) target);
                    if (callbacks == null) break;
                    Dispatch.PENDING.remove((String) target);
                }
                for (int i = 0; i < callbacks.size(); i++) {
                    callbacks.get(i).accept(callResult);
                }
                break;
            }
        }
    }

    public ResultDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
