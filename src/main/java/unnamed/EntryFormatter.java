/*
 * Turns one settings map entry into its stored "key=value" text. Tag 1 writes colours as plain
 * numbers; tag 0 writes labels with the value URL-encoded, so ';' and '=' inside a label survive.
 */
package unnamed;

import android.net.Uri;

import java.util.Map;

public final class EntryFormatter implements ValueFunction {
    public final byte kind;

    public EntryFormatter(byte kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        Map.Entry entry = (Map.Entry) value;
        switch (kind) {
            case 0:
                return entry.getKey() + "=" + Uri.encode((String) entry.getValue());
            default:
                return entry.getKey() + "=" + entry.getValue();
        }
    }
}
