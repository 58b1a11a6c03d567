package unnamed;

import android.view.ScaleGestureDetector;

public final class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
   public final ValueSupplier beginAction;
   public final ValueFunction scaleAction;

   public ScaleGestureListener(ValueSupplier beginAction, ValueFunction scaleAction) {
      this.beginAction = beginAction;
      this.scaleAction = scaleAction;
   }

   /**
    * Passes each event's scale factor, boxed as a Float, to scaleAction. Returning true tells
    * the detector the event was consumed, so the next factor is measured from this point.
    */
   @Override
   public final boolean onScale(ScaleGestureDetector detector) {
      this.scaleAction.invoke(detector.getScaleFactor());
      return true;
   }

   @Override
   public final boolean onScaleBegin(ScaleGestureDetector detector) {
      // The supplier runs only for its side effects; its result is ignored. Returning true lets
      // the gesture go on.
      this.beginAction.get();
      return true;
   }
}
