/*
 * Shared stateless encoder that writes a rollout assignment as two named fields, rolloutId then
 * variantId, into the encoding context it is given.
 */
package unnamed;

import java.io.IOException;

public final class RolloutAssignmentEncoder implements ValueEncoder {
   public static final RolloutAssignmentEncoder INSTANCE = new RolloutAssignmentEncoder();
   public static final EncoderField rolloutIdKey = EncoderField.of("rolloutId");
   public static final EncoderField variantIdKey = EncoderField.of("variantId");

   @Override
   public final void encode(Object value, Object context) throws IOException {
      // The value must be a RolloutInfoData and the context an EncodingContext, or the casts
      // throw.
      RolloutInfo assignment = (RolloutInfo)value;
      EncodingContext encoder = (EncodingContext)context;
      encoder.add(rolloutIdKey, ((RolloutInfoData)assignment).rolloutId);
      encoder.add(variantIdKey, ((RolloutInfoData)assignment).variantId);
   }
}
