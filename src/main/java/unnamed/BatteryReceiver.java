/*
 * Receiver of the sticky BATTERY_CHANGED broadcast while the full-screen clock keeps the screen on
 * only while charging (tag 1): a nonzero "plugged" extra keeps the screen on, zero lets it time
 * out. The activity registers it not exported in onResume and unregisters it in onPause.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrilio.bbc.FullScreenClockActivity;

public final class BatteryReceiver extends BroadcastReceiver {
    public final FullScreenClockActivity activity;
    public final byte kind;

    public BatteryReceiver(FullScreenClockActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (kind) {
            case 1:
                activity.setKeepScreenOn(intent.getIntExtra("plugged", 0) != 0);
                return;
            default:
                return;
        }
    }
}
