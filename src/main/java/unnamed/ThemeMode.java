/*
 * App theme choice stored as app_theme in bbc_settings. The ordinal picks the night mode: System
 * follows the device, Light forces day and Dark forces night.
 */
package unnamed;

public enum ThemeMode {
    System(0),
    Light(1),
    Dark(2);

    public static final EntryList ENTRIES = new EntryList(values());

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;

    ThemeMode(int id) {
        this.id = id;
        this.value = id;
    }
}
