/*
 * Builds spinner dropdown rows in which any position whose provided value is null or empty becomes
 * a thin, disabled divider line instead of a text row. getDropDownView and isEnabled both ask the
 * values provider about the same position, so they agree on which rows are dividers. The view tag
 * HEADER_TAG lets a recycled divider be told apart from a recycled text row, so neither kind is
 * reused in place of the other.
 */
package unnamed;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;

import com.ralrilio.bbc.MainActivity;

import java.util.List;

/**
 * Spinner adapter whose labels and stored values are parallel: the labels come as a list and the
 * value at each position from the provider (date_format_options / date_format_values); an empty
 * value marks a divider row.
 */
public final class DateFormatAdapter extends ArrayAdapter {
  /**
   * An identity marker set as the tag of divider containers; it is compared with ==, so only views
   * built here match.
   */
  public static final Object HEADER_TAG = new Object();

  public final DateFormatHelper values;

  public DateFormatAdapter(MainActivity activity, List labels, DateFormatHelper values) {
    super(activity, android.R.layout.simple_spinner_item, labels);
    this.values = values;
    this.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
  }

  @Override
  public final boolean areAllItemsEnabled() {
    // Returning false makes the list ask isEnabled for each position, so divider rows cannot be
    // selected.
    return false;
  }

  @Override
  public final View getDropDownView(int position, View convertView, ViewGroup parent) {
    boolean isHeader = false;
    if ((convertView != null ? convertView.getTag() : null) == HEADER_TAG) {
      isHeader = true;
    }

    String value = (String) this.values.invoke(Integer.valueOf(position));
    if (value != null && value.length() != 0) {
      // A recycled divider is not handed to ArrayAdapter, which would try to use it as a text row;
      // passing null makes it build a fresh one.
      return super.getDropDownView(position, isHeader ? (View)null : convertView, parent);
    }

    // Entries with an empty value are shown as divider rows.
    if (isHeader) {
      // A recycled divider is returned unchanged, since every divider row looks the same.
      return convertView;
    }

    float density = this.getContext().getResources().getDisplayMetrics().density;
    View divider = new View(this.getContext());
    TypedArray attributes = this.getContext().obtainStyledAttributes(null, new int[]{android.R.attr.listDivider}, 0, 0);
    divider.setBackground(attributes.getDrawable(0));
    attributes.recycle();
    FrameLayout header = new FrameLayout(this.getContext());
    header.setTag(HEADER_TAG);
    header.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Padding is 4dp vertically and twice that horizontally; at density 2.0 this gives 8px top and
    // bottom and 16px left and right.
    int padding = MathUtils.roundToInt(4.0F * density);
    header.setPadding(padding * 2, padding, padding * 2, padding);
    // The line is about 1dp tall and is clamped below to 1 pixel so it never disappears on
    // low-density screens.
    int height = MathUtils.roundToInt(density);
    header.addView(divider, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height >= 1 ? height : 1));
    return header;
  }

  @Override
  public final boolean isEnabled(int position) {
    boolean enabled;
    // Uses the same null-or-empty test as getDropDownView, so exactly the divider rows are
    // disabled.
    String value = (String) this.values.invoke(Integer.valueOf(position));
    if (value != null && value.length() != 0) {
      enabled = true;
    } else {
      enabled = false;
    }

    return enabled;
  }
}
