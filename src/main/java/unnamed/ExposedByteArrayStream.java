/*
 * Exposes a ByteArrayOutputStream's internal buffer without copying; only the first count bytes
 * are written data.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.Objects;

public final class ExposedByteArrayStream extends ByteArrayOutputStream {
    public final byte[] getBuffer() {
        byte[] bArr = this.buf;
        Objects.requireNonNull(bArr);
        return bArr;
    }

    public ExposedByteArrayStream(int capacity) {
        super(capacity);
    }
}
