package unnamed;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.MainActivity;

public final class CellValueTask implements Block {
    /**
     * Selects the branch in compute; a kind outside 0–11 falls through to the view lookup.
     */
    public final byte kind;

    public final BaseActivity target;

    /**
     * Holds a widget id for kinds 0–11 and a view id for every other kind.
     */
    public final int id;

    public CellValueTask(BaseActivity target, int id, final byte kind) {
        this.kind = kind;
        this.target = target;
        this.id = id;
    }

    @Override
    public final Object compute() {
        return switch (this.kind) {
            case 0 -> {
                // This cast throws ClassCastException if target is not a CustomCellsActivity, so
                // kinds 0–11 must only be built with that activity.
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOffLabelFontPath(activity, this.id);
            }
            case 1 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOffLabelFontPath(activity, this.id);
            }
            case 2 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOffLabelCustomText(activity, this.id);
            }
            case 3 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOffLabelFontSize(activity, this.id);
            }
            case 4 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                // The offsets are read straight from the widget's preferences and fall back to 0
                // when the key was never stored.
                yield WidgetSettings.getWidgetPreferences(activity, this.id).getInt("off_label_x_offset", 0);
            }
            case 5 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getWidgetPreferences(activity, this.id).getInt("off_label_y_offset", 0);
            }
            case 6 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOnLabelFontPath(activity, this.id);
            }
            case 7 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOnLabelFontPath(activity, this.id);
            }
            case 8 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOnLabelCustomText(activity, this.id);
            }
            case 9 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getOnLabelFontSize(activity, this.id);
            }
            case 10 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getWidgetPreferences(activity, this.id).getInt("on_label_x_offset", 0);
            }
            case 11 -> {
                CustomCellsActivity activity = (CustomCellsActivity) this.target;
                yield WidgetSettings.getWidgetPreferences(activity, this.id).getInt("on_label_y_offset", 0);
            }
            default -> {
                // Any kind other than 0–11, such as 12, needs target to be a MainActivity; the
                // result is the matching view, or null if no view has that id.
                MainActivity activity = (MainActivity) this.target;
                yield activity.findViewById(this.id);
            }
        };
    }
}
