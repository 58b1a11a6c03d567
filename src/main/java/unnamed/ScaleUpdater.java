package unnamed;

import com.ralrilio.bbc.CustomColorsActivity;

/**
 * Multiplies the preview size recorded when the pinch began (scaleStart) by the received scale and
 * resizes the preview to it.
 */
public final class ScaleUpdater implements ValueFunction {
   public final CustomColorsActivity activity;
   public final float dimension;

   public ScaleUpdater(CustomColorsActivity activity, float dimension) {
      super();
      this.activity = activity;
      this.dimension = dimension;
   }

   @Override
   public final Object invoke(Object value) {
      float scale = (Float) value;
      // The scaled value is truncated toward zero and stored back before the preview update, so
      // repeated calls compound.
      activity.resizePreview((int) (activity.scaleStart = (int)(activity.scaleStart * scale)), this.dimension);
      return UnitValue.INSTANCE;
   }
}
