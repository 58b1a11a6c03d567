/*
 * Handles taps on font entries in an expandable list by copying the chosen variant's path, family
 * name and style, together with its group and child positions, into fields on the picker activity.
 */
package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.ralrilio.bbc.FontPickerActivity;

import java.util.ArrayList;

/**
 * Records the clicked font as the activity's selection and redraws the list; a second tap on the
 * same font (FontPickerActivity.isDoubleTap) returns it at once.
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
    FontFamily group = (FontFamily)this.groups.get(groupPosition);
    FontVariant item = (FontVariant)group.variants.get(childPosition);
    this.activity.fontPath = item.path;
    this.activity.fontFamily = group.name;
    this.activity.fontStyle = item.style;
    this.activity.selectedGroup = groupPosition;
    this.activity.selectedChild = childPosition;
    // The redraw comes after the fields are updated, so any row drawn from them shows the new
    // choice.
    this.adapter.notifyDataSetChanged();
    if (this.activity.isDoubleTap(groupPosition, childPosition)) {
      this.activity.returnSelection();
    }
    // Returning true marks the click as consumed.
    return true;
  }
}
