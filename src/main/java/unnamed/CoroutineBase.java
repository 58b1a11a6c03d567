/*
 * Base for a coroutine that is also its own job. It links to the job found in the parent context,
 * completes through submit, and reports the final state to onSuccess or onFailed, which subclasses
 * may override. startCoroutineMode runs the body in one of four ways chosen by the mode's ordinal.
 */
package unnamed;

public abstract class CoroutineBase extends JobBase implements TaskSink, ContextScope {
   public final CoroutineEnv coroutineContext;

   public CoroutineBase(CoroutineEnv parentContext, boolean active) {
      super(active);
      // The parent job is linked before coroutineContext is built from the parent context with
      // this coroutine.
      this.initParentJob((JobBase)parentContext.get(JobKeys.KEY));
      this.coroutineContext = parentContext.intercept(this);
   }

   @Override
   public final void handleOnCompletionException(UnhandledOrdinalException exception) {
      BuildFlags.handleCoroutineException(this.coroutineContext, exception);
   }

   @Override
   public final String nameString() {
      return super.nameString();
   }

   @Override
   public final void onCompletionInternal(Object state) {
      if (state instanceof ExceptionalCompletion) {
         ExceptionalCompletion failure = (ExceptionalCompletion)state;
         this.onFailed(failure.exception,
               UnsafeAccess.UNSAFE.getIntVolatile(failure, ExceptionalCompletion.HANDLED_OFFSET) != 0);
         return;
      }
      this.onSuccess(state);
   }

   public void onFailed(Throwable cause, boolean handled) {
   }

   public void onSuccess(Object value) {
   }

   public final void startCoroutineMode(CoroutineMode start, CoroutineBase receiver, BodyFunction block) {
      UnitValue unit = UnitValue.INSTANCE;
      // Ordinal 0 dispatches through a cancellable resume, 1 does nothing, 2 resumes the
      // intercepted continuation directly, and 3 runs the block at once on the calling thread with
      // the coroutine's thread context installed.
      switch(start.ordinal()) {
      case 0:
         try {
            DispatchHelper.resumeCancellable(Continuations.intercepted(((ReceiverBody)block).invokeWith(this, receiver)), unit);
            return;
         } catch (Throwable e) {
            this.submit(new CoroutineFailure(e));
            throw e;
         }
      case 1:
         return;
      case 2:
         Continuations.intercepted(((ReceiverBody)block).invokeWith(this, receiver)).submit(unit);
         return;
      case 3:
         Object result;
         try {
            CoroutineEnv context = this.coroutineContext;
            Object savedState = PathUtils.updateThreadContext(context, null);
            try {
               result = block.invoke(receiver, this);
            } finally {
               PathUtils.restoreThreadContext(context, savedState);
            }
         } catch (Throwable e) {
            this.submit(new CoroutineFailure(e));
            return;
         }

         // A suspended block completes later through its continuation, so only a direct result is
         // submitted here.
         if (result != CoroutineIntrinsics.COROUTINE_SUSPENDED) {
            this.submit(result);
         }
         return;
      default:
         throw new UnhandledOrdinalException();
      }
   }

   @Override
   public final CoroutineEnv getContext() {
      return this.coroutineContext;
   }

   @Override
   public final CoroutineEnv getQueue() {
      return this.coroutineContext;
   }

   @Override
   public final void submit(Object value) {
      Throwable exception = ExceptionUtils.exceptionOrNull(value);
      // A failed result is wrapped in ExceptionalCompletion with handled false. When
      // makeCompletingOnce returns UNDECIDED, there is no final state yet, so afterCompletion is
      // skipped.
      Object state = this.makeCompletingOnce(exception != null ? new ExceptionalCompletion(exception, false) : value);
      if (state == CoroutineUtils.UNDECIDED) {
         return;
      }
      this.afterCompletion(state);
   }

   @Override
   public final String cancellationMessage() {
      return getClass().getSimpleName().concat(" was cancelled");
   }
}
