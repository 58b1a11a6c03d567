/*
 * Expandable list adapter of the font picker: one group row per FontFamily (its title) and one
 * child row per FontVariant (its style). The child at the activity's selectedGroup/selectedChild
 * is shown checked, so notifyDataSetChanged after a tap moves the check mark.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.ralrilio.bbc.FontPickerActivity;

import java.util.ArrayList;

/**
 * Serves the family list that the picker activity owns to an expandable list, reading names and
 * styles from it each time a row is bound. Nothing is copied, so after the activity changes the
 * list or its selection fields it must call notifyDataSetChanged for the rows to match.
 */
public final class FontAdapter extends BaseExpandableListAdapter {
    public final FontPickerActivity activity;
    public final ArrayList families;

    public FontAdapter(FontPickerActivity activity, ArrayList families) {
        this.activity = activity;
        this.families = families;
    }

    @Override
    public final int getGroupCount() {
        return families.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return ((FontFamily) families.get(groupPosition)).variants.size();
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return families.get(groupPosition);
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return ((FontFamily) families.get(groupPosition)).variants.get(childPosition);
    }

    @Override
    public final long getGroupId(int groupPosition) {
        // Ids are just positions, so a child id repeats across groups; hasStableIds returns false
        // to match.
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given, else inflates the platform's one-line item;
        // only its text1 is filled in.
        View view = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(((FontFamily) families.get(groupPosition)).name);
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView : LayoutInflater.from(activity)
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        CheckedTextView text = (CheckedTextView) view.findViewById(android.R.id.text1);
        text.setText(((FontVariant) getChild(groupPosition, childPosition)).style);
        // Runs on every bind, so a recycled row that was checked is cleared too. Both positions
        // must match: selectedGroup 2 with selectedChild 0 checks only the first style of the
        // third family.
        text.setChecked(groupPosition == activity.selectedGroup && childPosition == activity.selectedChild);
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list report taps on style rows, which is how a selection is
        // made.
        return true;
    }
}
