/*
 * Defaults the cell editor reads from the preferences of prefsId, picked by tag: the global
 * label, cell, border and glow colours behind each colour row (tags 0-8, 10, 11), and the
 * preview's current size that a pinch starts from (tag 9: the preview column's width, or the
 * preview container's height when there is no column).
 */
package unnamed;

import android.graphics.Color;

import com.ralrilio.bbc.CustomCellsActivity;

public final class ActivityAction implements Block {
    public final CustomCellsActivity activity;
    public final byte tag;

    public ActivityAction(CustomCellsActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final Object compute() {
        int id = activity.prefsId;
        switch (this.tag) {
            case 0:
                return Integer.valueOf(WidgetSettings.getWidgetPreferences(activity, id).getInt("off_label_color", Color.WHITE));
            case 1:
                return Integer.valueOf(WidgetSettings.getOffLabelOutlineColor(activity, id));
            case 2:
                return Integer.valueOf(WidgetSettings.getOffLabelShadowColor(activity, id));
            case 3:
                return Integer.valueOf(WidgetSettings.getOnLabelShadowColor(activity, id));
            case 4:
                return Integer.valueOf(WidgetSettings.getOnColor(activity, id));
            case 5:
                return Integer.valueOf(WidgetSettings.getOnBorderColor(activity, id));
            case 6:
                return Integer.valueOf(WidgetSettings.getOnGlowColor(activity, id));
            case 7:
                return Integer.valueOf(WidgetSettings.getWidgetPreferences(activity, id).getInt("on_label_color", Color.WHITE));
            case 8:
                return Integer.valueOf(WidgetSettings.getOnLabelOutlineColor(activity, id));
            case 9:
                if (activity.previewColumn != null) {
                    return Integer.valueOf(activity.previewColumn.getWidth());
                }
                return Integer.valueOf(activity.previewContainer.getHeight());
            case 10:
                return Integer.valueOf(WidgetSettings.getOffColor(activity, id));
            case 11:
            default:
                return Integer.valueOf(WidgetSettings.getOffBorderColor(activity, id));
        }
    }
}
