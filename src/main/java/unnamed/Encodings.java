/*
 * The text encoding used for theme files and for sniffing image headers.
 */
package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public final class Encodings {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset CHARSET = UTF_8;
}
