/*
 * A section header of the settings screen: a click shows the header's views when the first one is
 * hidden and hides them all otherwise, turns the header's arrow to match, and then runs the
 * header's task (which hides the parts of a section whose show switch is off).
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import com.ralrilio.bbc.MainActivity;

public final class ToggleClickListener implements View.OnClickListener {
    public final MainActivity activity;
    public final LinearLayout header;
    public final View[] views;
    public final Block onToggled;

    public ToggleClickListener(MainActivity activity, LinearLayout header, View[] views, Block onToggled) {
        this.activity = activity;
        this.header = header;
        this.views = views;
        this.onToggled = onToggled;
    }

    @Override
    public void onClick(View view) {
        boolean expand = views[0].getVisibility() == View.GONE;
        for (View v : views) {
            v.setVisibility(MainActivity.toVisibility(expand));
        }
        ColorTinter.applyIndicator(activity, header, expand);
        if (onToggled != null) {
            onToggled.compute();
        }
    }
}
