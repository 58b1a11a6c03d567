/*
 * Wraps a Java Class so it can serve as a JavaClassOwner. Two wrappers are equal exactly when they
 * wrap equal classes, and the hash is the class's own hash.
 */
package unnamed;

public final class JavaClassReference implements JavaClassOwner {
   public final Class type;

   public JavaClassReference(Class type) {
      this.type = type;
   }

   @Override
   public final Class getJavaClass() {
      return this.type;
   }

   @Override
   public final boolean equals(Object o) {
      // Null or any other type is unequal.
      if (o instanceof JavaClassReference) {
         Class otherType = ((JavaClassReference)o).type;
         if (this.type.equals(otherType)) {
            return true;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return this.type.hashCode();
   }

   @Override
   public final String toString() {
      return this.type + " (Kotlin reflection is not available)";
   }
}
