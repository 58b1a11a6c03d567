/*
 * Touch on the grid preview of the cell and colour editors. Every event feeds the pinch
 * detector; while a pinch runs nothing is selected. A touch down on a cell selects that cell
 * alone (a second tap on the only selected cell clears the selection, a tap beside the grid
 * clears it too), and dragging selects every cell in the rectangle from that cell to the one under
 * the finger. Each change reloads the controls, recomputes the icons and redraws.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.CustomColorsActivity;

import java.util.LinkedHashSet;

public final class PreviewTouchListener implements View.OnTouchListener {
    public final BaseActivity activity;
    // Cell under the touch down, as column and bit, or -1 when it was beside the grid.
    public int startColumn = -1;
    public int startBit = -1;

    public PreviewTouchListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        boolean cells = this.activity instanceof CustomCellsActivity;
        CustomCellsActivity cellsActivity = cells ? (CustomCellsActivity) this.activity : null;
        CustomColorsActivity colorsActivity = cells ? null : (CustomColorsActivity) this.activity;
        ScaleGestureDetector detector = cells ? cellsActivity.scaleDetector : colorsActivity.scaleDetector;
        detector.onTouchEvent(event);
        if (detector.isInProgress() || event.getPointerCount() > 1) {
            setScaling(cellsActivity, colorsActivity, true);
            return true;
        }
        int padding = cells ? WidgetSettings.getClockPadding(cellsActivity, cellsActivity.prefsId)
                : colorsActivity.getSharedPreferences("bbc_widget_" + colorsActivity.prefsWidgetId, Context.MODE_PRIVATE).getInt("clock_padding", 10);
        int[] bitCounts = cells ? CustomCellsActivity.COLUMN_BIT_COUNTS : CustomColorsActivity.COLUMN_BITS;
        GridMetrics metrics = GridDrawing.computeLayout(view.getWidth(), view.getHeight(), padding);
        int x = (int) event.getX();
        int y = (int) event.getY();
        int column = GridDrawing.columnAt(metrics, x);
        int bit = GridDrawing.bitAt(metrics, y);
        boolean onCell = column >= 0 && bit >= 0 && bit < bitCounts[column];
        LinkedHashSet selected = cells ? cellsActivity.selectedCells : colorsActivity.selectedCells;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                setScaling(cellsActivity, colorsActivity, false);
                if (cells) {
                    cellsActivity.touchStartX = x;
                    cellsActivity.touchStartY = y;
                } else {
                    colorsActivity.touchStartX = x;
                    colorsActivity.touchStartY = y;
                }
                Object cell = onCell ? newCell(cells, column, bit) : null;
                boolean wasOnlySelection = cell != null && selected.size() == 1 && selected.contains(cell);
                selected.clear();
                if (cell != null && !wasOnlySelection) {
                    selected.add(cell);
                    this.startColumn = column;
                    this.startBit = bit;
                } else {
                    this.startColumn = -1;
                    this.startBit = -1;
                }
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isScaling(cellsActivity, colorsActivity) || this.startColumn < 0 || !onCell) {
                    return true;
                }
                LinkedHashSet rectangle = new LinkedHashSet();
                int fromColumn = Math.min(this.startColumn, column);
                int toColumn = Math.max(this.startColumn, column);
                int fromBit = Math.min(this.startBit, bit);
                int toBit = Math.max(this.startBit, bit);
                for (int c = fromColumn; c <= toColumn; c++) {
                    for (int b = fromBit; b <= toBit && b < bitCounts[c]; b++) {
                        rectangle.add(newCell(cells, c, b));
                    }
                }
                if (rectangle.equals(selected)) {
                    return true;
                }
                selected.clear();
                selected.addAll(rectangle);
                if (!cells) {
                    colorsActivity.lastColumn = column;
                    colorsActivity.lastRow = bit;
                }
                break;
            }
            default:
                return true;
        }
        if (cells) {
            cellsActivity.applySelectedDefaults();
            cellsActivity.refreshAll();
            cellsActivity.updatePreview();
        } else {
            colorsActivity.refreshColorButtons();
            for (Object option : colorsActivity.colorOptions.values()) {
                colorsActivity.updateTriState((ColorOption) option);
            }
            colorsActivity.updateGridPreview();
        }
        return true;
    }

    // The cell editor keeps a selected cell as an Option, the colours editor as a Pair.
    public static Object newCell(boolean cells, int column, int bit) {
        return cells ? new Option(Integer.valueOf(column), Integer.valueOf(bit)) : new Pair(Integer.valueOf(column), Integer.valueOf(bit));
    }

    public static void setScaling(CustomCellsActivity cells, CustomColorsActivity colors, boolean scaling) {
        if (cells != null) {
            cells.isScaling = scaling;
        } else {
            colors.scaling = scaling;
        }
    }

    public static boolean isScaling(CustomCellsActivity cells, CustomColorsActivity colors) {
        return cells != null ? cells.isScaling : colors.scaling;
    }
}
