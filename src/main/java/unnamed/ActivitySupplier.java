/*
 * Suppliers of CustomColorsActivity. Tags 0 to 5 and 7 to 11 give the clock's own colour of one
 * colour row (read from the settings the editor previews, prefsWidgetId), the colour a cell
 * without an override shows. Tag 6 runs when a pinch on the preview begins: it marks the pinch
 * and records the preview's current size (the column width in the side-by-side layout, otherwise
 * the container height), which ScaleUpdater then scales.
 */
package unnamed;

import android.graphics.Color;

import com.ralrilio.bbc.CustomColorsActivity;

public final class ActivitySupplier implements ValueSupplier {
    public final CustomColorsActivity activity;
    public final byte tag;

    public ActivitySupplier(CustomColorsActivity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    private Integer color(String key, int defaultColor) {
        return WidgetSettings.getWidgetPreferences(this.activity, this.activity.prefsWidgetId).getInt(key, defaultColor);
    }

    @Override
    public final Object get() {
        switch (this.tag) {
            case 0:
                return color("on_color", Color.RED);
            case 1:
                return color("on_border_color", Color.BLACK);
            case 2:
                return color("on_glow_color", Color.RED);
            case 3:
                return color("on_label_color", Color.WHITE);
            case 4:
                return color("on_label_outline_color", Color.BLACK);
            case 5:
                return color("on_label_shadow_color", Color.BLACK);
            case 6:
                activity.scaling = true;
                activity.scaleStart = activity.previewColumn != null
                        ? activity.previewColumn.getWidth() : activity.previewContainer.getHeight();
                return UnitValue.INSTANCE;
            case 7:
                return color("off_color", 1711276032);
            case 8:
                return color("off_border_color", -1728053248);
            case 9:
                return color("off_label_color", Color.WHITE);
            case 10:
                return color("off_label_outline_color", Color.BLACK);
            default:
                return color("off_label_shadow_color", Color.BLACK);
        }
    }
}
