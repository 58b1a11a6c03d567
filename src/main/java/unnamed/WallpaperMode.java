/*
 * What the settings preview draws behind the clock (preview_wallpaper_mode): the home screen
 * wallpaper, a plain colour, or an image.
 */
package unnamed;

public enum WallpaperMode {
    HomeScreen(0),
    Color(1),
    Image(2);

    /** The code stored in the preferences and in the *_values arrays. */
    public final int id;
    /** The same code, under the name the settings screen and themes use. */
    public final int value;

    WallpaperMode(int id) {
        this.id = id;
        this.value = id;
    }
}
