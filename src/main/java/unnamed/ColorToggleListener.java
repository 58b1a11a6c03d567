/*
 * Handles a click on one color option in CustomColorsActivity and applies it across every selected
 * grid cell. Before the loop it reads the option's tri-state once. When that state is On, the
 * click removes each cell's override; otherwise it stores the option's color for each cell. Keys
 * are the option's prefix, "_", then the cell code in lowercase. Afterward the tri-state and the
 * grid preview are refreshed.
 */
package unnamed;

import android.view.View;

import com.ralrilio.bbc.CustomColorsActivity;

import java.util.AbstractCollection;
import java.util.Locale;

    public final class ColorToggleListener implements View.OnClickListener {
        public final CustomColorsActivity activity;
        public final ColorOption colorItem;

        public ColorToggleListener(CustomColorsActivity activity, ColorOption colorItem) {
            this.activity = activity;
            this.colorItem = colorItem;
        }

        @Override
        public final void onClick(View view) {
            AbstractCollection<Pair> selectedCells = this.activity.selectedCells;
            // With no selection the click does nothing, not even refresh the preview.
            if (!selectedCells.isEmpty()) {
                ColorOption item = this.colorItem;
                String key = item.keyPrefix;
                boolean isOnKey = key.startsWith("on_");
                // Read once, so a mixed selection gets the same action in every cell.
                TriState tristate = this.activity.triStateOf(item);
                boolean isOn = tristate == TriState.On;
                String cellName;
                for (Pair coord : selectedCells) {
                    // Each Pair holds the row in first and the column in second, as Numbers.
                    int r = ((Number) coord.first).intValue();
                    int c = ((Number) coord.second).intValue();
                    cellName = GridDrawing.cellCode(r, c).toLowerCase(Locale.ROOT);
                    // Settings whose key starts with "on_" skip cells listed in UNUSED_CELLS.
                    if (isOnKey && CustomColorsActivity.UNUSED_CELLS.contains(cellName)) {
                        continue;
                    }
                    String fullKey = key + "_" + cellName;
                    if (isOn) {
                        this.activity.customColors.remove(fullKey);
                    } else {
                        this.activity.customColors.put(fullKey, item.color);
                    }
                }
                this.activity.updateTriState(item);
                this.activity.updateGridPreview();
            }
        }
    }
