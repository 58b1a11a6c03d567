/*
 * Handles clicks on the full-screen clock, with kind choosing the behaviour. Kinds 0, 1 and 2 read
 * the configured action for the left, middle or right zone from preferences. Kind 3 passes
 * ZoneAction.Settings to handleZoneAction, and any other kind finishes the activity.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.ralrilio.bbc.FullScreenClockActivity;

public final class ZoneClickListener implements View.OnClickListener{
    public final byte kind;
    public final FullScreenClockActivity activity;
    public ZoneClickListener(FullScreenClockActivity activity , byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch(kind){
            case 0: {
                // Preferences are read on every click rather than cached, so a changed action
                // takes effect on the next tap. A missing key falls back to the matching
                // WidgetDefaults value.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("bbc_widget_-2147483648", Context.MODE_PRIVATE);
                int actionCode = sharedPreferences.getInt("left_zone_action", WidgetDefaults.DEFAULT_LEFT_ZONE_ACTION.value);
                activity.handleZoneAction(ZoneActionLookup.fromValue(actionCode));
                return;}
            case 1: {
                // Reads the same preferences file as the left zone; only the key and the default
                // differ.
                SharedPreferences sharedPreferences = activity.getSharedPreferences("bbc_widget_-2147483648", Context.MODE_PRIVATE);
                int actionCode = sharedPreferences.getInt("middle_zone_action", WidgetDefaults.DEFAULT_MIDDLE_ZONE_ACTION.value);
                activity.handleZoneAction(ZoneActionLookup.fromValue(actionCode));
                return;}
            case 2: {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("bbc_widget_-2147483648", Context.MODE_PRIVATE);
                int actionCode = sharedPreferences.getInt("right_zone_action", WidgetDefaults.DEFAULT_RIGHT_ZONE_ACTION.value);
                activity.handleZoneAction(ZoneActionLookup.fromValue(actionCode));
                return;}
            case 3: {
                // Settings is fixed for this kind and does not depend on any stored value.
                activity.handleZoneAction(ZoneAction.Settings);
                return;}
            default: {
                // Any kind outside 0 to 3, including a negative one, closes the activity.
                activity.finish();
                return;}
        }
    }
}
