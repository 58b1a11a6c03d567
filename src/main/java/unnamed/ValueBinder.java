/*
 * Binds a widget to a value. Tag 0 is the show-bits spinner callback of the cell editor: the
 * selected entry of show_bits_mode_values becomes the preview mode. Tag 1 selects a spinner entry
 * by a row's value (the entry position). Tag 2 checks or unchecks a switch from "true"/"false".
 * For tags 1 and 2 a value that does not parse falls back to the row's default.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.Spinner;

import com.ralrilio.bbc.CustomCellsActivity;
import com.ralrilio.bbc.R;

public final class ValueBinder implements ValueSetter {
    public final Object owner;
    public final Object view;
    public final Block defaultValue;
    public final byte tag;

    public ValueBinder(CustomCellsActivity activity, Spinner spinner, byte tag) {
        this.owner = activity;
        this.view = spinner;
        this.defaultValue = null;
        this.tag = tag;
    }

    public ValueBinder(Spinner spinner, Block defaultValue) {
        this.owner = null;
        this.view = spinner;
        this.defaultValue = defaultValue;
        this.tag = 1;
    }

    public ValueBinder(CompoundButton button, Block defaultValue, byte tag) {
        this.owner = null;
        this.view = button;
        this.defaultValue = defaultValue;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        switch (this.tag) {
            case 0: {
                CustomCellsActivity activity = (CustomCellsActivity) this.owner;
                int[] values = activity.getResources().getIntArray(R.array.show_bits_mode_values);
                int position = ((Number) value).intValue();
                if (position < 0 || position >= values.length) {
                    return;
                }
                ShowBitsMode mode = ShowBitsModeCompanion.fromValue(values[position]);
                if (mode != activity.showBitsMode) {
                    activity.showBitsMode = mode;
                    activity.updatePreview();
                }
                return;
            }
            case 1: {
                Spinner spinner = (Spinner) this.view;
                Number position = NumberParser.toIntOrNull(10, (String) value);
                int index = position != null ? position.intValue() : ((Number) this.defaultValue.invoke()).intValue();
                if (index >= 0 && index < spinner.getCount()) {
                    spinner.setSelection(index, false);
                }
                return;
            }
            case 2: {
                String text = (String) value;
                boolean checked = "true".equals(text) || (!"false".equals(text) && ((Boolean) this.defaultValue.invoke()).booleanValue());
                ((CompoundButton) this.view).setChecked(checked);
                return;
            }
        }
    }
}
