/*
 * The named character references, as a list sorted by name and a name lookup.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class EntityTable {
    public final List entries;
    public final HashMap byName;

    public EntityTable(List entries) {
        this.entries = entries;
        this.byName = new HashMap();
        for (Object entry : entries) {
            HtmlEntity entity = (HtmlEntity) entry;
            this.byName.put(entity.name, entity.value);
        }
    }

    // The text an entity name stands for (case-sensitive, without & and ;), or null if unknown.
    public final String lookup(String name) {
        return (String) this.byName.get(name);
    }
}
