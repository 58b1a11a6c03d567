/*
 * Tap zone layout of a clock (tap_zone_layout): no zones, one zone over the whole clock, left and
 * right zones, or left, middle and right zones.
 */
package unnamed;

public enum ZoneType {
    None(0),
    One(1),
    Two(2),
    Three(3);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ZoneType(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }

    public final boolean hasZones() {
        return this != None;
    }
}
