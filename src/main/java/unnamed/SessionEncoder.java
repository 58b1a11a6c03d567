/*
 * Writes a session report into a ValueWriter as twelve named fields, one call per field in a fixed
 * order. The shared INSTANCE holds no state. encode casts its arguments, so source must be a
 * SessionReportValues and target a ValueWriter, or a ClassCastException is thrown.
 */
package unnamed;

import java.io.IOException;

public final class SessionEncoder implements ObjectEncoder {
    public static final SessionEncoder INSTANCE = new SessionEncoder();
    public static final ConfigKey GENERATOR_KEY = ConfigKey.of("generator");
    public static final ConfigKey IDENTIFIER_KEY = ConfigKey.of("identifier");
    public static final ConfigKey APP_QUALITY_SESSION_ID_KEY = ConfigKey.of("appQualitySessionId");
    public static final ConfigKey STARTED_AT_KEY = ConfigKey.of("startedAt");
    public static final ConfigKey ENDED_AT_KEY = ConfigKey.of("endedAt");
    public static final ConfigKey CRASHED_KEY = ConfigKey.of("crashed");
    public static final ConfigKey APP_KEY = ConfigKey.of("app");
    public static final ConfigKey USER_KEY = ConfigKey.of("user");
    public static final ConfigKey OS_KEY = ConfigKey.of("os");
    public static final ConfigKey DEVICE_KEY = ConfigKey.of("device");
    public static final ConfigKey EVENTS_KEY = ConfigKey.of("events");
    public static final ConfigKey GENERATOR_TYPE_KEY = ConfigKey.of("generatorType");

    @Override
    public final void encode(Object source, Object target) throws IOException {
        ValueWriter valueWriter = (ValueWriter) target;
        SessionReport session = (SessionReport) source;
        SessionReportValues values = (SessionReportValues) session;
        valueWriter.add(GENERATOR_KEY, values.generator);
        // The identifier is written as bytes encoded in ReportEncoding.CHARSET, not as a String.
        valueWriter.add(IDENTIFIER_KEY, values.identifier.getBytes(ReportEncoding.CHARSET));
        valueWriter.add(APP_QUALITY_SESSION_ID_KEY, values.appQualitySessionId);
        // startedAt, crashed and generatorType use the typed addLong, addBoolean and addInt calls.
        // endedAt and the nested app, user, os, device and events values go through the generic
        // add.
        valueWriter.addLong(STARTED_AT_KEY, values.startedAt);
        valueWriter.add(ENDED_AT_KEY, values.endedAt);
        valueWriter.addBoolean(CRASHED_KEY, values.crashed);
        valueWriter.add(APP_KEY, values.app);
        valueWriter.add(USER_KEY, values.user);
        valueWriter.add(OS_KEY, values.os);
        valueWriter.add(DEVICE_KEY, values.device);
        valueWriter.add(EVENTS_KEY, values.events);
        valueWriter.addInt(GENERATOR_TYPE_KEY, values.generatorType);
    }
}
