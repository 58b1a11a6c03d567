/*
 * One colour row of the cell editor: the setting key, its colour button, its tri-state icon, the
 * colour last chosen, and the Block giving the default colour.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

public final class ColorControl {
    public final String key;
    public final Button button;
    public final TextView stateView;
    public int value;
    public final Block defaultValue;

    public ColorControl(String key, Button button, TextView stateView, int value, Block defaultValue) {
        this.key = key;
        this.button = button;
        this.stateView = stateView;
        this.value = value;
        this.defaultValue = defaultValue;
    }
}
