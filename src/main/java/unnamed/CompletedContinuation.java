/*
 * Immutable record of a continuation's final result together with its cancel handler, cancellation
 * callback, idempotent-resume token and cancel cause. It has value-based equals and hashCode, and
 * a copy helper that replaces only the handler and the cause.
 */
package unnamed;

import java.util.concurrent.CancellationException;

public final class CompletedContinuation {
    public final Throwable cancelCause;
    public final CancelHandler cancelHandler;
    public final Object idempotentResume;
    public final CancellationCallback onCancellation;
    public final Object result;

    public CompletedContinuation(Object obj, CancelHandler handler, CancellationCallback callback, CancellationException cancellationException, int i) {
        // Bits in i select which arguments are dropped: 2 nulls the handler, 4 the callback and 16
        // the cause. With i = 6, only obj and the cause are kept. idempotentResume is always null
        // on this path.
        this(obj, (i & 2) != 0 ? null : handler, (i & 4) != 0 ? null : callback, null, (i & 16) != 0 ? null : cancellationException);
    }

    public static CompletedContinuation copy(CompletedContinuation completedContinuation, CancelHandler handler, CancellationException cancellationException, int i) {
        Object obj = completedContinuation.result;
        // Bit 2 means "keep the old handler" and ignores the handler argument; otherwise the
        // argument replaces it, even when it is null.
        if ((i & 2) != 0) {
            handler = completedContinuation.cancelHandler;
        }
        CancellationCallback callback = completedContinuation.onCancellation;
        Object resume = completedContinuation.idempotentResume;
        Throwable cause = cancellationException;
        // Bit 16 works the same way for the cause. For example, copy(c, h, e, 16) takes handler h
        // and keeps c's cause.
        if ((i & 16) != 0) {
            cause = completedContinuation.cancelCause;
        }
        // result, onCancellation and idempotentResume always carry over unchanged.
        return new CompletedContinuation(obj, handler, callback, resume, cause);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CompletedContinuation)) {
            return false;
        }
        CompletedContinuation completedContinuation = (CompletedContinuation) obj;
        // All five fields must match pairwise according to Strings.areEqual for two instances to
        // be equal.
        if (!Strings.areEqual(this.result, completedContinuation.result) || !Strings.areEqual(this.cancelHandler, completedContinuation.cancelHandler) || !Strings.areEqual(this.onCancellation, completedContinuation.onCancellation) || !Strings.areEqual(this.idempotentResume, completedContinuation.idempotentResume) || !Strings.areEqual(this.cancelCause, completedContinuation.cancelCause)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        Object obj = this.result;
        // Standard 31-multiplier fold over the same five fields that equals compares, with null
        // counted as 0, so equal instances hash alike.
        int hashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        CancelHandler handler = this.cancelHandler;
        int hashCode2 = (hashCode + (handler == null ? 0 : handler.hashCode())) * 31;
        CancellationCallback callback = this.onCancellation;
        int hashCode3 = (hashCode2 + (callback == null ? 0 : callback.hashCode())) * 31;
        Object resume = this.idempotentResume;
        int hashCode4 = (hashCode3 + (resume == null ? 0 : resume.hashCode())) * 31;
        Throwable th = this.cancelCause;
        return hashCode4 + (th != null ? th.hashCode() : 0);
    }

    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ')';
    }

    public CompletedContinuation(Object obj, CancelHandler handler, CancellationCallback callback, Object resume, Throwable th) {
        this.result = obj;
        this.cancelHandler = handler;
        this.onCancellation = callback;
        this.idempotentResume = resume;
        this.cancelCause = th;
    }
}
