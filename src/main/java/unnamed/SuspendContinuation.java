/*
 * Saves writeFile's state across suspensions: output stream, offset and step label. Resuming
 * stores the result, sets label's top bit and re-enters the owner's writeFile with this frame.
 */
package unnamed;

import java.io.FileOutputStream;

public final class SuspendContinuation extends ContinuationFrame {
   public FileOutputStream outputStream;
   public long offset;
   public Object result;
   public int label;
   public final TypeTag owner;

   public SuspendContinuation(TypeTag owner, ContinuationFrame completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.writeFile(null, this);
   }
}
