/*
 * Builds the icon fonts that private-use characters fall back to (tag 0): one IconFont per
 * bundled font resource in Keys.fontResources, in that map's order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class FontListSupplier implements Block {
    public final byte tag;

    public FontListSupplier(byte tag) {
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        switch (this.tag) {
            case 0:
            default:
                ArrayList fonts = new ArrayList();
                for (Object item : Keys.fontResources.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    fonts.add(new IconFont((String) entry.getKey(), ((Number) entry.getValue()).intValue()));
                }
                return fonts;
        }
    }
}
