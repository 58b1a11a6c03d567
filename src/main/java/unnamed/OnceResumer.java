/*
 * A resume step guarded by one int decision field, which is read and updated atomically through
 * Unsafe at the offset found during class loading. tryResume loops on compare-and-swap. From state
 * 0 it records 2 and returns without resuming. From state 1 it resumes the completion's delegate
 * with the wrapped value. Any other state reports "Already resumed".
 */
package unnamed;

public final class OnceResumer extends ResumableBase {
   /**
    * The offset of _decision$volatile, computed once in the static initializer; a reflection
    * failure is rethrown unchecked.
    */
   public static final long DECISION_OFFSET;
   private volatile int _decision$volatile;

   @Override
   public final void resumeWith(Object result) {
      this.tryResume(result);
   }

   @Override
   public final void tryResume(Object value) {
      // The loop repeats only when the swap from 0 to 2 fails because the state changed between
      // the read and the swap.
      while(true) {
         int state = UnsafeHolder.UNSAFE.getIntVolatile(this, DECISION_OFFSET);
         // State 0 is moved to 2; state 1 hands the value on to the delegate.
         switch(state) {
         case 0:
            if (UnsafeHolder.UNSAFE.compareAndSwapInt(this, DECISION_OFFSET, 0, 2)) {
               return;
            }
            break;
         case 1:
            StreamUtils.resumeCancellableWith(ResultUtils.getDelegate(this.completion), MathUtils.wrapResult(value));
            return;
         default:
            ErrorUtils.fail("Already resumed");
            return;
         }
      }
   }

   static {
      try {
         DECISION_OFFSET = UnsafeHolder.UNSAFE.objectFieldOffset(OnceResumer.class.getDeclaredField("_decision$volatile"));
      } catch (Throwable e) {
         throw sneakyThrow(e);
      }
   }

   public OnceResumer(CompletionHolder completionHolder, ContinuationImpl lambdaContinuation) {
      super(completionHolder, lambdaContinuation);
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
