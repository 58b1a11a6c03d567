/*
 * One entry of the theme list: the title shown in the theme spinner (the theme's name attribute,
 * else its file name), the file name, and the full path for a user theme under User/Themes. A
 * bundled theme has no path and is read from the Themes asset folder under assetName.
 */
package unnamed;

public final class ThemeEntry {
    public final String title;
    public final String assetName;
    public final String filePath;

    public ThemeEntry(String title, String assetName, String filePath) {
        this.title = title;
        this.assetName = assetName;
        this.filePath = filePath;
    }

    @Override
    public final String toString() {
        return this.title;
    }
}
