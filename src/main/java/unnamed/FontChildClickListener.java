package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralrilio.bbc.FontPickerActivity;

import java.util.ArrayList;

/**
 * Records the clicked font as the activity's selection and redraws the list.
 */
public final class FontChildClickListener implements ExpandableListView.OnChildClickListener {
  public final ArrayList groups;
  public final FontPickerActivity activity;
  public final FontAdapter adapter;

  public FontChildClickListener(ArrayList groups, FontPickerActivity activity, FontAdapter adapter) {
    this.groups = groups;
    this.activity = activity;
    this.adapter = adapter;
  }

  @Override
  public final boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
    // Positions index directly into groups and their items, so the list must match what the
    // adapter shows.
    FontGroup group = (FontGroup)this.groups.get(groupPosition);
    FontItem item = (FontItem)group.items.get(childPosition);
    this.activity.selectedFontFile = item.file;
    this.activity.selectedGroup = group.name;
    this.activity.selectedFont = item.name;
    this.activity.selectedGroupIndex = groupPosition;
    this.activity.selectedItemIndex = childPosition;
    // Redraws the list so the new selection is displayed.
    this.adapter.notifyDataSetChanged();
    // Returning true marks the click as handled.
    return true;
  }
}
