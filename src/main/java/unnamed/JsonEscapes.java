package unnamed;

public abstract class JsonEscapes {
    public static final byte[] escapeFlags;
    public static final String[] escapeStrings;

    static {
        // 93 entries reach index 92, the backslash, which is the highest code given an escape.
        final String[] strings = new String[93];
        for (int i = 0; i < 32; i++) {
            strings[i] = "\\u" + hexDigit(i >> 12) + hexDigit(i >> 8) + hexDigit(i >> 4) + hexDigit(i);
        }
        strings['\"'] = "\\\"";
        strings['\\'] = "\\\\";
        strings['\t'] = "\\t";
        strings['\b'] = "\\b";
        strings['\n'] = "\\n";
        strings['\r'] = "\\r";
        strings['\f'] = "\\f";
        escapeStrings = strings;

        final byte[] flags = new byte[93];
        for (int i = 0; i < 32; i++) {
            flags[i] = 1;
        }
        flags['\"'] = '\"';
        flags['\\'] = '\\';
        flags['\t'] = 't';
        flags['\b'] = 'b';
        flags['\n'] = 'n';
        flags['\r'] = 'r';
        flags['\f'] = 'f';
        escapeFlags = flags;
    }

    public static final char hexDigit(int x) {
        x &= 0x0F;
        return (char) (x < 10 ? x + '0' : x + 'a' - 10);
    }
}
