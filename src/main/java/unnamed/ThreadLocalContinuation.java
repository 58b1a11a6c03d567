/*
 * Wraps a continuation so that the thread context entered through AppSettings is restored around
 * each resume. Construction adds UndispatchedTag to the context if it is absent. Unless the
 * continuation's interceptor is a TaskDispatcher, it also saves the prior context value per
 * thread. onResume restores and drops any saved pair, unwraps the result, enters the
 * continuation's context and resumes. Its finally block restores the old value unless a nested
 * undispatched completion reports that its state was already cleared.
 */
package unnamed;

public final class ThreadLocalContinuation extends ResumableBase {
    private volatile boolean threadLocalIsSet;
    public final ThreadLocal savedContext;

    public ThreadLocalContinuation(CoroutineContext2 coroutineContext, ContinuationBase continuation) {
        // Adds the tag only when the context lacks it, so it appears at most once.
        super(coroutineContext.getElement(UndispatchedTag.INSTANCE) == null ? coroutineContext.plusElement(UndispatchedTag.INSTANCE) : coroutineContext, continuation);
        this.savedContext = new ThreadLocal();
        if (!(continuation.context().getElement(InterceptorKey.KEY) instanceof TaskDispatcher)) {
            Object oldValue = AppSettings.enterContext(coroutineContext, null);
            AppSettings.restoreContext(coroutineContext, oldValue);
            saveThreadLocal(coroutineContext, oldValue);
        }
    }

    public final boolean releaseThreadLocal() {
        // Returns false only when a value was saved but this thread's slot is already empty; the
        // slot is removed in every case.
        boolean cleaningState = this.threadLocalIsSet && this.savedContext.get() == null;
        this.savedContext.remove();
        return !cleaningState;
    }

    public final void saveThreadLocal(CoroutineContext2 coroutineContext, Object obj) {
        // The flag is shared by the instance, while the saved pair is per thread.
        this.threadLocalIsSet = true;
        this.savedContext.set(new ValuePair(coroutineContext, obj));
    }

    @Override
    public final void onResume(Object state) {
        if (this.threadLocalIsSet) {
            ValuePair saved = (ValuePair) this.savedContext.get();
            if (saved != null) {
                AppSettings.restoreContext((CoroutineContext2) saved.first, saved.second);
            }
            this.savedContext.remove();
        }
        Object result = AppSettings.unwrapResult(state);
        ContinuationBase uCont = this.continuation;
        CoroutineContext2 context = uCont.context();
        Object oldValue = AppSettings.enterContext(context, null);
        ThreadLocalContinuation secondCoroutine = null;
        // NO_CONTEXT means nothing was entered, so no nested completion is looked up.
        if (oldValue != AppSettings.NO_CONTEXT) {
            secondCoroutine = PathUtils.undispatchedCompletion(uCont, context, oldValue);
        }

        try {
            this.continuation.resume(result);
        } finally {
            // Inside finally, so the context is restored even if resume throws.
            if (secondCoroutine == null || secondCoroutine.releaseThreadLocal()) {
                AppSettings.restoreContext(context, oldValue);
            }
        }
    }
}
