/*
 * A continuation that holds a throwable and rethrows it unchecked whenever resumeWith is called,
 * ignoring the result and context passed in.
 */
package unnamed;

public final class FailedResult implements Continuation {
   public final Throwable cause;

   public FailedResult(Throwable cause) {
      super();
      this.cause = cause;
   }

   @Override
   public final Object resumeWith(Object result, CoroutineContext context) {
      Throwable e = this.cause;
      throw sneakyThrow(e);
   }

   // Throws any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
