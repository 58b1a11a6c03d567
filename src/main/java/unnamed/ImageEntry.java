/*
 * One image of the image library: its id (app:<name> or user:<name>), its file name, and whether
 * the user added it.
 */
package unnamed;

public final class ImageEntry {
    public final String id;
    public final String name;
    public final boolean user;

    public ImageEntry(String id, String name, boolean user) {
        this.id = id;
        this.name = name;
        this.user = user;
    }
}
