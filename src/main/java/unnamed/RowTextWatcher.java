/*
 * The custom format field of one date part: each change updates that part's preview text and
 * redraws the clock preview.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralrilio.bbc.MainActivity;

public final class RowTextWatcher implements TextWatcher {
    public final MainActivity activity;
    public final DatePartRow row;

    public RowTextWatcher(MainActivity activity, DatePartRow row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.updateDateLabel(row);
        activity.updateWidgetLayout();
    }
}
