/*
 * The format spinner of one date part (tag 4): the custom format field shows only while the
 * "custom" entry is chosen; the part's preview text and the clock preview are redrawn.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.ralrilio.bbc.MainActivity;

public final class RowSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final DatePartRow row;
    public final MainActivity activity;
    public final byte tag;

    public RowSpinnerListener(DatePartRow row, MainActivity activity, byte tag) {
        this.row = row;
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        row.customView.setVisibility(MainActivity.toVisibility("custom".equals(activity.getSelectedValue(row))));
        activity.updateDateLabel(row);
        activity.updateWidgetLayout();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
