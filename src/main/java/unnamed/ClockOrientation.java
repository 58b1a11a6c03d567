/*
 * Screen orientation of the full-screen clock (screen_orientation): follow the sensor, landscape or
 * portrait.
 */
package unnamed;

public enum ClockOrientation {
    Auto(0),
    Landscape(1),
    Portrait(2);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ClockOrientation(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
