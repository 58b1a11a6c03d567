/*
 * Writes a numeric row value into its seek bar and number field. The value is clamped to
 * min..max; text that does not parse shows the row's default. The bar's progress is value - min.
 */
package unnamed;

import android.widget.EditText;
import android.widget.SeekBar;

public final class RangeSetter implements ValueSetter {
    public final Block defaultValue;
    public final int min;
    public final int max;
    public final SeekBar seekBar;
    public final EditText editText;

    public RangeSetter(Block defaultValue, int min, int max, SeekBar seekBar, EditText editText) {
        this.defaultValue = defaultValue;
        this.min = min;
        this.max = max;
        this.seekBar = seekBar;
        this.editText = editText;
    }

    @Override
    public final void invoke(Object value) {
        Number parsed = NumberParser.toIntOrNull(10, (String) value);
        int number = parsed != null ? parsed.intValue() : ((Number) this.defaultValue.invoke()).intValue();
        number = Math.max(this.min, Math.min(this.max, number));
        this.seekBar.setProgress(number - this.min);
        String text = String.valueOf(number);
        if (!text.equals(this.editText.getText().toString())) {
            this.editText.setText(text);
            this.editText.setSelection(text.length());
        }
    }
}
