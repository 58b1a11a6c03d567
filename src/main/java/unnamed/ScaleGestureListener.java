package unnamed;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final ValueSupplier descriptor;
   public final ValueFunction valueFunction;

   public ScaleGestureListener(ValueSupplier onBegin, ValueFunction onScale) {
      this.descriptor = onBegin;
      this.valueFunction = onScale;
   }

   /**
    * Passes each event's scale factor, boxed as a Float, to valueFunction. Returning true tells
    * the detector the event was consumed, so the next factor is measured from this point.
    */
   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      this.valueFunction.invoke(detector.getScaleFactor());
      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      // The supplier runs only for its side effects; its result is ignored. Returning true lets
      // the gesture go on.
      this.descriptor.get();
      return true;
   }
}
