/*
 * Encodes a PlatformInfo as four fields in fixed order, each under its own ConfigKey. Platform
 * goes in through addInt, version and build version through add, and jailbroken through
 * addBoolean. The argument is cast to PlatformInfoImpl, so that is the only implementation this
 * encoder accepts.
 */
package unnamed;

import java.io.IOException;

public final class PlatformInfoEncoder implements ValueEncoder {
  public static final PlatformInfoEncoder INSTANCE = new PlatformInfoEncoder();
  public static final ConfigKey PLATFORM_KEY = ConfigKey.of("platform");
  public static final ConfigKey VERSION_KEY = ConfigKey.of("version");
  public static final ConfigKey BUILD_VERSION_KEY = ConfigKey.of("buildVersion");
  public static final ConfigKey JAILBROKEN_KEY = ConfigKey.of("jailbroken");

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    final PlatformInfoImpl info = (PlatformInfoImpl) ((PlatformInfo) obj);
    final var writer = (ValueWriter) obj2;
    final var platform = info.platform;
    writer.addInt(PlatformInfoEncoder.PLATFORM_KEY, platform);
    final var version = info.version;
    writer.add(PlatformInfoEncoder.VERSION_KEY, version);
    writer.add(PlatformInfoEncoder.BUILD_VERSION_KEY, info.buildVersion);
    writer.addBoolean(PlatformInfoEncoder.JAILBROKEN_KEY, info.jailbroken);
  }
}
