/*
 * The theme spinner's adapter: a theme shows its title, another clock shows its name (Full Screen,
 * Live Wallpaper, Lock Screen or its widget id), and the divider shows a line that cannot be
 * chosen.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are labelled by labelOf, not by the items' toString, so each view the base adapter builds
 * has its text replaced.
 */
public final class ThemeItemAdapter extends ArrayAdapter {
    /**
     * Positions in the view and enabled checks index this copy, which lines up with the base
     * adapter's list only while neither changes after construction.
     */
    public final ArrayList items;

    public ThemeItemAdapter(Context context, List items) {
        super(context, android.R.layout.simple_spinner_item, new ArrayList(items));
        this.items = new ArrayList(items);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The reserved ids are Integer.MIN_VALUE and the two values after it; any other id, e.g. 42,
     * gives "Widget Id 42". Anything neither a theme nor a clock, such as the divider, gets the
     * line.
     */
    public static String labelOf(Object item) {
        if (item instanceof PresetThemeItem) {
            return ((PresetThemeItem) item).source.title;
        }
        if (item instanceof ClockItem) {
            int id = ((ClockItem) item).id;
            if (id == Integer.MIN_VALUE) {
                return "Full Screen";
            }
            if (id == Integer.MIN_VALUE + 1) {
                return "Live Wallpaper";
            }
            if (id == Integer.MIN_VALUE + 2) {
                return "Lock Screen";
            }
            return "Widget Id " + id;
        }
        return "──────────";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both simple_spinner layouts are a single TextView, so the cast holds.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(labelOf(items.get(position)));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getDropDownView(position, convertView, parent);
        view.setText(labelOf(items.get(position)));
        return view;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row, which is how the divider stays
        // unselectable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        return !(items.get(position) instanceof ThemeItemDivider);
    }
}
