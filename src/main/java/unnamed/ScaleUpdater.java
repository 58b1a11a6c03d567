package unnamed;

import com.ralrilio.bbc.CustomColorsActivity;

/**
 * Multiplies the activity's pending column value by the received scale and refreshes the preview.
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
      CustomColorsActivity activity = this.activity;
      // The scaled value is truncated toward zero and stored back before the preview update, so
      // repeated calls compound.
      activity.updatePreviewSize(activity.pendingColumn = (int)(activity.pendingColumn * scale), this.dimension);
      return UnitValue.INSTANCE;
   }
}
