/*
 * Encodes a BuildInfo by writing its arch, library name and build id to the ValueWriter, under
 * three fixed keys and in that order. The object is cast to BuildInfoImpl, so any other BuildInfo
 * implementation fails with ClassCastException.
 */
package unnamed;

import java.io.IOException;

public final class BinaryImageEncoder implements ValueEncoder {
  /**
   * A shared instance that holds no state of its own.
   */
  public static final BinaryImageEncoder INSTANCE = new BinaryImageEncoder();
  public static final ConfigKey ARCH_KEY = ConfigKey.of("arch");
  public static final ConfigKey LIBRARY_NAME_KEY = ConfigKey.of("libraryName");
  public static final ConfigKey BUILD_ID_KEY = ConfigKey.of("buildId");

  @Override
  public final void encode(Object obj, Object obj2) throws IOException {
    final BuildInfoImpl info = (BuildInfoImpl) ((BuildInfo) obj);
    final var writer = (ValueWriter) obj2;
    final var arch = info.arch;
    writer.add(BinaryImageEncoder.ARCH_KEY, arch);
    final var libraryName = info.libraryName;
    writer.add(BinaryImageEncoder.LIBRARY_NAME_KEY, libraryName);
    writer.add(BinaryImageEncoder.BUILD_ID_KEY, info.buildId);
  }
}
