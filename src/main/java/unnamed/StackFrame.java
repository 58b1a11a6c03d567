/*
 * Immutable stack frame value (program counter, symbol, optional file, offset, importance) with
 * equals, hashCode and toString over all five fields. symbol must be non-null for equals and
 * hashCode, while file may be null.
 */
package unnamed;

public final class StackFrame extends FrameBase {
   public final long pc;
   public final String symbol;
   public final String file;
   public final long offset;
   public final int importance;

   public StackFrame(long pc, String symbol, String file, long offset, int importance) {
      this.pc = pc;
      this.symbol = symbol;
      this.file = file;
      this.offset = offset;
      this.importance = importance;
   }

   @Override
   public final boolean equals(Object o) {
      if (o == this) {
         return true;
      } else if (!(o instanceof FrameBase)) {
         return false;
      } else {
         // Any FrameBase is cast to StackFrame. The longs and importance compare with ==, and two
         // null files count as equal.
         StackFrame other = (StackFrame)((FrameBase)o);
         return this.pc == other.pc && this.symbol.equals(other.symbol) && (this.file == null ? other.file == null : this.file.equals(other.file)) && this.offset == other.offset && this.importance == other.importance;
      }
   }

   @Override
   public final int hashCode() {
      int h = 1;
      long p = this.pc;
      h *= 1000003;
      // Folds the 64-bit value into an int by XORing its high and low halves, as Long.hashCode
      // does; pc = 0x100000002 gives 0x100000003, which casts to 3.
      h ^= (int)(p ^ p >>> 32);
      h *= 1000003;
      h ^= this.symbol.hashCode();
      h *= 1000003;
      h ^= this.file == null ? 0 : this.file.hashCode();
      p = this.offset;
      h *= 1000003;
      h ^= (int)(p ^ p >>> 32);
      h *= 1000003;
      h ^= this.importance;
      return h;
   }

   @Override
   public final String toString() {
      return "Frame{pc=" + this.pc + ", symbol=" + this.symbol + ", file=" + this.file + ", offset=" + this.offset + ", importance=" + this.importance + "}";
   }
}
