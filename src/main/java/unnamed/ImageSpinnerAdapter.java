/*
 * Adapter of an image spinner on the settings screen: one text row per label, except the rows
 * whose value (from the value provider, by position) is the divider marker, which show a thin
 * line and cannot be chosen.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import java.util.List;

public final class ImageSpinnerAdapter extends ArrayAdapter {
    public static final String DIVIDER = "\u0000divider";

    public final ValueFunction values;

    public ImageSpinnerAdapter(Context context, List labels, ValueFunction values) {
        super(context, android.R.layout.simple_spinner_item, labels);
        this.values = values;
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    public final boolean isDivider(int position) {
        return DIVIDER.equals(this.values.invoke(Integer.valueOf(position)));
    }

    @Override
    public final boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public final boolean isEnabled(int position) {
        return !isDivider(position);
    }

    @Override
    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        // A spinner allows one view type only, so a recycled divider row is told apart by its tag.
        boolean recycledDivider = convertView != null && convertView.getTag() == DIVIDER;
        if (!isDivider(position)) {
            return super.getDropDownView(position, recycledDivider ? null : convertView, parent);
        }
        if (recycledDivider) {
            return convertView;
        }
        Context context = getContext();
        float density = context.getResources().getDisplayMetrics().density;
        View line = new View(context);
        TypedArray attributes = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        line.setBackground(attributes.getDrawable(0));
        attributes.recycle();
        FrameLayout row = new FrameLayout(context);
        row.setTag(DIVIDER);
        row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        int padding = Math.round(4.0F * density);
        row.setPadding(padding * 2, padding, padding * 2, padding);
        row.addView(line, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, Math.round(density))));
        return row;
    }
}
