/*
 * One non-colour row of the cell editor: the setting key, its tri-state icon, the current value
 * as text, the Block giving the default, and the ValueSetter that writes a value into the row's
 * widget.
 */
package unnamed;

import android.widget.TextView;

public final class RowControl {
    public final String key;
    public final TextView stateView;
    public String value;
    public final Block defaultValue;
    public final ValueSetter setter;

    public RowControl(String key, TextView stateView, String value, Block defaultValue, ValueSetter setter) {
        this.key = key;
        this.stateView = stateView;
        this.value = value;
        this.defaultValue = defaultValue;
        this.setter = setter;
    }
}
