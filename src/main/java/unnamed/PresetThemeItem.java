/*
 * Wraps a ThemeEntry preset as a theme list entry; source must be non-null.
 */
package unnamed;

public final class PresetThemeItem implements ThemeItem {
    public final ThemeEntry source;

    public PresetThemeItem(ThemeEntry source) {
        source.getClass();
        this.source = source;
    }
}
