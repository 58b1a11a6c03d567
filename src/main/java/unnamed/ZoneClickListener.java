package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.ralrilio.bbc.FullScreenClockActivity;

/**
 * Handles taps on the full-screen clock; kinds 0 to 2 are the left, middle and right zones, 3
 * opens settings, and any other value closes the activity.
 */
public final class ZoneClickListener implements View.OnClickListener{
    public final byte kind;
    public final FullScreenClockActivity activity;
    public ZoneClickListener(FullScreenClockActivity fullScreenClockActivity , byte b) {
        this.kind = b;
        this.activity = fullScreenClockActivity;
    }

    @Override
    public final void onClick(View view) {
        var zone = ZoneAction.LOOKUP;
        var clockActivity = activity;
        switch(kind){
            case 0: {
                int i = FullScreenClockActivity.INITIAL_MODE;

                // The left, middle and right zones all read the same preference file, so the
                // full-screen clock shares one stored set of zone actions.
                SharedPreferences sharedPreferences = clockActivity.getSharedPreferences("bbc_widget_-2147483648", 0);
                sharedPreferences.getClass();
                // Unset preferences fall back to each zone's default action.
                int i1 = sharedPreferences.getInt("left_zone_action", WidgetDefaults.DEFAULT_LEFT_ZONE_ACTION.value);
                zone.getClass();
                clockActivity.handleZoneAction(ZoneActionLookup.fromValue(i1));
                return;}
            case 1: {
                int i = FullScreenClockActivity.INITIAL_MODE;

                SharedPreferences sharedPreferences = clockActivity.getSharedPreferences("bbc_widget_-2147483648", 0);
                sharedPreferences.getClass();
                int i1 = sharedPreferences.getInt("middle_zone_action", WidgetDefaults.DEFAULT_MIDDLE_ZONE_ACTION.value);
                zone.getClass();
                clockActivity.handleZoneAction(ZoneActionLookup.fromValue(i1));
                return;}
            case 2: {
                int i = FullScreenClockActivity.INITIAL_MODE;

                SharedPreferences sharedPreferences = clockActivity.getSharedPreferences("bbc_widget_-2147483648", 0);
                sharedPreferences.getClass();
                int i1 = sharedPreferences.getInt("right_zone_action", WidgetDefaults.DEFAULT_RIGHT_ZONE_ACTION.value);
                zone.getClass();
                clockActivity.handleZoneAction(ZoneActionLookup.fromValue(i1));
                return;}
            case 3: {
                int i = FullScreenClockActivity.INITIAL_MODE;

                // This zone always opens settings, whatever is stored.
                clockActivity.handleZoneAction(ZoneAction.Settings);
                return;}
            default: {
                int i = FullScreenClockActivity.INITIAL_MODE;

                clockActivity.finish();
                return;}
        }
    }
}
