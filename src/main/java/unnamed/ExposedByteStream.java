/*
 * A ByteArrayOutputStream whose getBuffer returns the internal array itself, not a copy; only its
 * first size() bytes hold written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public final class ExposedByteStream extends ByteArrayOutputStream {
   public final byte[] getBuffer() {
      byte[] buffer = this.buf;
      return buffer;
   }

   public ExposedByteStream(int size) {
      super(size);
   }
}
