/*
 * How the clock grid is sized into its area (clock_fit): kept in proportion and fitted, or filled to
 * the whole area.
 */
package unnamed;

public enum ClockFit {
    Fit(0),
    Fill(1);

    public static final EntryList entries = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;
    /** The same code, under the name the value checks use. */
    public final int code;

    ClockFit(int id) {
        this.id = id;
        this.value = id;
        this.code = id;
    }
}
