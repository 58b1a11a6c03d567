package unnamed;

import com.ralrilio.bbc.CustomColorsActivity;

/**
 * Multiplies the preview size recorded when the pinch began (scaleStart) by the received scale and
 * resizes the preview to it.
 */
public final class ScaleUpdater implements ValueFunction {
   public final CustomColorsActivity activity;
   public final float density;

   public ScaleUpdater(CustomColorsActivity activity, float density) {
      super();
      this.activity = activity;
      this.density = density;
   }

   @Override
   public final Object invoke(Object value) {
      float scale = (Float) value;
      // The scaled value is truncated toward zero and stored back before the preview update, so
      // repeated calls compound.
      activity.resizePreview((int) (activity.scaleStart = (int)(activity.scaleStart * scale)), this.density);
      return UnitValue.INSTANCE;
   }
}
