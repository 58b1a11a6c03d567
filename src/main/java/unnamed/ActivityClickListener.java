/*
 * Buttons of the editor and About screens, by owner and tag. Cell editor: 0 saves the overrides,
 * selection colour and show-bits mode into the draft store -widgetId-1 and closes, 1 cancels,
 * 2 picks the selection colour (dialog id 1), 3 clears every override. Colours editor: 0 saves
 * the same way into the store it read (prefsWidgetId) and redraws the widgets, 1 picks the
 * selection colour, 2 clears every colour, 3 cancels. About: 0 closes.
 */
package unnamed;

import android.app.Activity;
import android.content.SharedPreferences;
import android.view.View;

import com.jaredrummler.android.colorpicker.ColorPickerDialog;
import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.CustomColorsActivity;

import java.util.Iterator;

public final class ActivityClickListener implements View.OnClickListener {
    public final Activity activity;
    public final byte tag;

    public ActivityClickListener(Activity activity, byte tag) {
        this.activity = activity;
        this.tag = tag;
    }

    @Override
    public final void onClick(View view) {
        switch (this.tag) {
            case 0:
                if (activity instanceof CustomCellsActivity) {
                    CustomCellsActivity cells = (CustomCellsActivity) activity;
                    int draftId = -cells.widgetId - 1;
                    WidgetSettings.storeCustomColors(cells, draftId, cells.colorOverrides);
                    WidgetSettings.storeCustomLabels(cells, draftId, cells.labelOverrides);
                    SharedPreferences.Editor editor = WidgetSettings.getWidgetPreferences(cells, draftId).edit();
                    editor.putInt("selection_color", cells.selectionColor);
                    editor.putInt("show_bits_mode", cells.showBitsMode.value);
                    editor.apply();
                    cells.setResult(Activity.RESULT_OK);
                } else if (activity instanceof CustomColorsActivity) {
                    CustomColorsActivity colors = (CustomColorsActivity) activity;
                    // The colours editor saves into the store it read its settings from, and the
                    // widgets are redrawn with the new colours.
                    int storeId = colors.prefsWidgetId;
                    WidgetSettings.storeCustomColors(colors, storeId, colors.customColors);
                    SharedPreferences.Editor editor = WidgetSettings.getWidgetPreferences(colors, storeId).edit();
                    editor.putInt("selection_color", colors.selectionColor);
                    editor.putInt("show_bits_mode", colors.showBitsMode.value);
                    editor.commit();
                    ClockRenderer.refreshAllWidgets(colors);
                    colors.setResult(Activity.RESULT_OK);
                }
                activity.finish();
                return;
            case 1:
                if (activity instanceof CustomColorsActivity) {
                    CustomColorsActivity colors = (CustomColorsActivity) activity;
                    ColorPickerDialog.newBuilder().setDialogId(1).setColor(colors.selectionColor).setShowAlphaSlider(true).show(colors);
                    return;
                }
                activity.finish();
                return;
            case 2:
                if (activity instanceof CustomCellsActivity) {
                    CustomCellsActivity cells = (CustomCellsActivity) activity;
                    ColorPickerDialog.newBuilder().setDialogId(1).setColor(cells.selectionColor).setShowAlphaSlider(true).show(cells);
                    return;
                }
                CustomColorsActivity colors = (CustomColorsActivity) activity;
                colors.customColors.clear();
                colors.refreshColorButtons();
                for (Object option : colors.colorOptions.values()) {
                    colors.updateTriState((ColorOption) option);
                }
                colors.updateGridPreview();
                return;
            case 3:
                if (activity instanceof CustomCellsActivity) {
                    CustomCellsActivity cells = (CustomCellsActivity) activity;
                    cells.colorOverrides.clear();
                    cells.labelOverrides.clear();
                    cells.applySelectedDefaults();
                    cells.refreshAll();
                    Iterator it = cells.backgroundWatchers.iterator();
                    while (it.hasNext()) {
                        ((Runnable) it.next()).run();
                    }
                    cells.updatePreview();
                    return;
                }
                activity.finish();
                return;
        }
    }
}
