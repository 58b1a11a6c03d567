/*
 * Older name of GridDrawing's label drawing, kept for the colours-only editor: drawBitLabel draws
 * one bit's label text (the bit's value) in the given style, its colour, outline and shadow colour
 * taken from the cell's overrides in colors when present. It hands on to GridDrawing.drawLabel,
 * giving the text as the label's own text and no per-cell font or text overrides.
 */
package unnamed;

import android.graphics.Canvas;

import java.util.LinkedHashMap;

public final class CloseUtils {
    private CloseUtils() {
    }

    public static void drawBitLabel(float cellSize, Canvas canvas, LinkedHashMap colors, FontHolder style, String cellKey,
            String colorKey, String outlineKey, String shadowKey, float x, float y, Boolean half, String text) {
        // The keys are on_label_* for the on style and off_label_* for the off style.
        boolean on = colorKey.startsWith("on_");
        // As Custom text the given text is drawn as it is, so the bit mask argument goes unused.
        GridDrawing.drawLabel(style, style, LabelText.Custom, LabelText.Custom, text, text, cellSize, canvas,
                new LinkedHashMap(), colors, on, cellKey, x, y, half, 0);
    }
}
