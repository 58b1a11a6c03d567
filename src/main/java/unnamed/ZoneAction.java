/*
 * What a tap zone does. Ordinals 0 to 7 are the zone_action codes; the widget provider and the
 * full-screen clock switch on the ordinal.
 */
package unnamed;

public enum ZoneAction {
    DoNothing(0),
    Settings(1),
    Alarms(2),
    ToggleBcd(3),
    ToggleDecimalLabels(4),
    ToggleLabels(5),
    ToggleSeconds(6),
    ToggleDate(7);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ZoneAction(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
