/*
 * Handles the result of a glyph metadata load for the GlyphLoader kept in the holder's first slot.
 * A failure goes straight to onLoadFailed. On success it stores the metadata and builds a
 * GlyphProcessor with an exclusion set chosen by API level. Then, under the loader's write lock,
 * it sets loadState to 1 and drains pendingCallbacks into a local list, which it posts to the main
 * handler.
 */
package unnamed;

import android.os.Build;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;

public final class PendingQueueFlusher extends LoadCallback {
    public final ObjectSlots holder;

    @Override
    public final void onFailure(Throwable t) {
        ((GlyphLoader) this.holder.first).onLoadFailed(t);
    }

    @Override
    public final void onSuccess(GlyphMetadata out) {
        ObjectSlots binder = this.holder;
        binder.third = out;
        binder.second = new GlyphProcessor((GlyphMetadata) binder.third, ((GlyphLoader) binder.first).spanFactory, ((GlyphLoader) binder.first).glyphChecker, (Build.VERSION.SDK_INT >= 34 ? ExclusionSetApi34.create() : UrlUtils.legacyExclusions()));
        GlyphLoader converter = (GlyphLoader) binder.first;
        ArrayList list = new ArrayList();
        ((ReadWriteLock) converter.lock).writeLock().lock();
        try {
            converter.loadState = 1;
            list.addAll(converter.pendingCallbacks);
            converter.pendingCallbacks.clear();
        } finally {
            ((ReadWriteLock) converter.lock).writeLock().unlock();
        }
        converter.mainHandler.post(new CallbackDispatcher(list, converter.loadState, null));
    }

    public PendingQueueFlusher(ObjectSlots delegate) {
        super((byte) 14);
        this.holder = delegate;
    }
}
