/*
 * Adds nothing to BaseContinuation; both constructors only forward to the superclass, with or
 * without a parent request.
 */
package unnamed;

public class ContinuationBase extends BaseContinuation {
   public ContinuationBase() {
   }

   public ContinuationBase(ParentRequest parent) {
      super(parent);
   }
}
