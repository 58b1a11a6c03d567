/*
 * Sets ValueKeys.VALUE on the ValueSink target to the stored long and returns null.
 */
package unnamed;

public final class LongValueAction implements ActionFunction {
   public final long value;

   public LongValueAction(long value) {
      this.value = value;
   }

   @Override
   public final Object apply(Object target) {
      ((ValueSink)target).set(ValueKeys.VALUE, this.value);
      return null;
   }
}
