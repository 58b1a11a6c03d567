/*
 * Reads the bytes of a bundled icon font resource, for its name table (tag 0, resolving fa-
 * names) or for the icon list (tag 1).
 */
package unnamed;

import com.ralrilio.bbc.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ResourceFontLoader {
    public final int resId;
    public final byte tag;

    public ResourceFontLoader(int resId, byte tag) {
        this.resId = resId;
        this.tag = tag;
    }

    public final Object produce() throws IOException {
        switch (this.tag) {
            case 0:
            case 1:
            default:
                try (InputStream stream = App.appContext.getResources().openRawResource(this.resId)) {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = stream.read(buffer)) > 0) {
                        bytes.write(buffer, 0, count);
                    }
                    return bytes.toByteArray();
                }
        }
    }
}
