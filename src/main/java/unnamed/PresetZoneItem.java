/*
 * Wraps a ZoneSpec preset as a theme list entry; source must be non-null.
 */
package unnamed;

public final class PresetZoneItem implements ZoneItem {
    public final ZoneSpec source;

    public PresetZoneItem(ZoneSpec source) {
        source.getClass();
        this.source = source;
    }
}
