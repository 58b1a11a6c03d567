/*
 * Works out the sender ID for a PlatformApp and opens the preferences store that goes with it. The
 * constructor uses options.senderId when it is set. Otherwise it parses the sender out of
 * options.applicationId, and senderId is left null when that ID has an unexpected shape.
 */
package unnamed;

import android.content.Context;

public final class AppIdentity {
    public static final StoreKey SUBTYPE_PREFIX_KEY = new StoreKey("|S||P|");
    public static final StoreKey ID_KEY = new StoreKey("|S|id");
    public static final String[] SENDER_TYPES = new String[]{"*", "FCM", "GCM", ""};
    public final PrefsStore store;
    public final String senderId;

    public AppIdentity(PlatformApp firebaseApp) {
        Object lock = PrefsStore.LOCK;
        firebaseApp.ensureActive();
        Context context = firebaseApp.context;
        // The store is opened under a fixed preferences file name, so every AppIdentity shares the
        // same stored data.
        store = new PrefsStore(context, "com.google.android.gms.appid");
        firebaseApp.ensureActive();
        AppOptions options = firebaseApp.options;
        String sender = options.senderId;
        if (sender == null) {
            firebaseApp.ensureActive();
            sender = options.applicationId;
            // 应用 ID 形如 "1:<sender>:..."，从中取出发送者编号
            if (sender.startsWith("1:") || sender.startsWith("2:")) {
                String[] parts = sender.split(":");
                if (parts.length == 4) {
                    sender = parts[1];
                    if (sender.isEmpty()) {
                        sender = null;
                    }
                } else {
                    sender = null;
                }
            }
        }
        senderId = sender;
    }
}
