/*
 * Actions of the settings screen's overflow menu that leave the app. openAppDetailsSettings opens the system
 * page of this app (permissions, notifications, battery use), where the user can allow what the
 * clock's update service needs; the general settings page stands in when that page is missing.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public final class MenuActions {
    public static void openAppDetailsSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } catch (ActivityNotFoundException ignored) {
                // no settings app on this device: nothing to open
            }
        }
    }
}
