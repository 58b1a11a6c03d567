/*
 * One colour row of the colours-only editor (CustomColorsActivity): the key prefix its per-cell
 * overrides are stored under, its colour button and tri-state label, the colour now shown on the
 * button, and the supplier of the clock's own colour that a cell without an override uses.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

public final class ColorOption {
    public final String keyPrefix;
    public final Button button;
    public final TextView label;
    public int color;
    public final ValueSupplier defaultColor;

    public ColorOption(String keyPrefix, Button button, TextView label, int color, ValueSupplier defaultColor) {
        this.keyPrefix = keyPrefix;
        this.button = button;
        this.label = label;
        this.color = color;
        this.defaultColor = defaultColor;
    }
}
