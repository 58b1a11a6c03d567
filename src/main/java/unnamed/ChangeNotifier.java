/*
 * Tells the registered listeners that a user image was written, by its user: id, so open screens
 * can reload it.
 */
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public final class ChangeNotifier {
    public static final ChangeNotifier DEFAULT = new ChangeNotifier();

    public interface Listener {
        void onChanged(String id);
    }

    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    public final void addListener(Listener listener) {
        listeners.add(listener);
    }

    public final void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public final void notifyChanged(String id) {
        for (Listener listener : listeners) {
            listener.onChanged(id);
        }
    }
}
