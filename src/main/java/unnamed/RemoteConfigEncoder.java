/*
 * Serializes one rollout assignment into a key-value writer: the variant, parameter key and
 * parameter value as objects, then the template version as a long. A single shared INSTANCE and
 * the four keys are created once at class load and reused for every call.
 */
package unnamed;

import java.io.IOException;

public final class RemoteConfigEncoder implements RecordEncoder {
    public static final RemoteConfigEncoder INSTANCE = new RemoteConfigEncoder();
    public static final ConfigKey rolloutVariantKey = ConfigKey.of("rolloutVariant");
    public static final ConfigKey parameterKeyKey = ConfigKey.of("parameterKey");
    public static final ConfigKey parameterValueKey = ConfigKey.of("parameterValue");
    public static final ConfigKey templateVersionKey = ConfigKey.of("templateVersion");

    @Override
    public final void encode(Object entry, Object writer) throws IOException {
        // The entry must be a RolloutRecord and the writer a ValueWriter; anything else throws
        // ClassCastException here or just below.
        RolloutEntry rolloutEntry = (RolloutEntry) entry;
        ValueWriter writer2 = (ValueWriter) writer;
        RolloutValue rolloutVariant = ((RolloutRecord) rolloutEntry).rolloutVariant;
        writer2.add(rolloutVariantKey, rolloutVariant);
        
        RolloutRecord assignment = (RolloutRecord) rolloutEntry;
        String parameterKey = assignment.parameterKey;
        writer2.add(parameterKeyKey, parameterKey);
        
        writer2.add(parameterValueKey, assignment.parameterValue);
        writer2.addLong(templateVersionKey, assignment.templateVersion);
    }
}
