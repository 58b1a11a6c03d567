/*
 * Runs on the UI thread after a background load, chosen by tag. Tag 1 fills the font picker's
 * expandable list with the loaded FontFamily list (FontAdapter, child taps through
 * FontChildClickListener); tag 2 fills the time-zone list with the (id, label) options and, as the
 * list's item click listener, returns the picked row's id through TimeZonePickerActivity.returnZone.
 * Both hide the progress bar and show the list. Tag 4 hands the bytes and display name of a picked
 * file to its callback.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralrilio.bbc.FontPickerActivity;
import com.ralrilio.bbc.TimeZonePickerActivity;

import java.util.ArrayList;
import java.util.List;

public final class UiUpdate implements Runnable, AdapterView.OnItemClickListener {
    public final byte tag;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public UiUpdate(Object first, Object second, Object third, Object fourth, byte tag) {
        this.tag = tag;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch (tag) {
            case 1: {
                FontPickerActivity activity = (FontPickerActivity) first;
                ProgressBar progressBar = (ProgressBar) second;
                ExpandableListView listView = (ExpandableListView) third;
                ArrayList fonts = (ArrayList) fourth;
                FontAdapter adapter = new FontAdapter(activity, fonts);
                listView.setAdapter(adapter);
                listView.setOnChildClickListener(new FontChildClickListener(fonts, activity, adapter));
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                TimeZonePickerActivity activity = (TimeZonePickerActivity) first;
                ProgressBar progressBar = (ProgressBar) second;
                ListView listView = (ListView) third;
                List options = (List) fourth;
                // The rows show the labels; the ids stay in the options for onItemClick.
                ArrayList labels = new ArrayList(options.size());
                for (Object option : options) {
                    labels.add(((Option) option).second);
                }
                listView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, labels));
                listView.setOnItemClickListener(this);
                progressBar.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                return;
            }
            case 4:
                // first: the bytes (null when reading failed), second: the activity, third: the
                // display name.
                ((Callback) fourth).invoke(first, third);
                return;
        }
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row 0 is the default entry, whose id is "".
        Option option = (Option) ((List) fourth).get(position);
        ((TimeZonePickerActivity) first).returnZone((String) option.first);
    }
}
