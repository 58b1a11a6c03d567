/*
 * Announces that a user image was written, by its user: id. No screen of the app keeps user
 * images cached (each reads the file when it draws), so there is nobody to tell yet.
 */
package unnamed;

public final class ChangeNotifier {
    public static final ChangeNotifier DEFAULT = new ChangeNotifier();

    public final void notifyChanged(String id) {
    }
}
