/*
 * Registers a runtime broadcast receiver that other apps cannot reach. From API 33 the platform
 * takes the RECEIVER_NOT_EXPORTED flag (4) itself. From API 26 to 32 the flag does not exist, so
 * the receiver is protected by the app's own signature permission
 * <package>.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION (declared in the manifest) instead; below API
 * 26 the caller registers with that permission directly. Returns the sticky intent, if any.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Process;

public final class ReceiverCompat {

    public static Intent registerReceiverApi33(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        return context.registerReceiver(receiver, filter, null, null, flags);
    }

    public static Intent registerReceiverApi26(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) {
        // Flag 4 (not exported) is replaced by the permission; any other flag bits are kept.
        return context.registerReceiver(receiver, filter, getDynamicReceiverPermission(context), null, flags & ~Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The app's not-exported receiver permission; throws if the manifest does not grant it.
     */
    public static String getDynamicReceiverPermission(Context context) {
        String permission = context.getApplicationContext().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
        if (context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            throw new RuntimeException("Permission " + permission + " is required by your application to receive broadcasts, please add it to your manifest");
        }
        return permission;
    }
}
