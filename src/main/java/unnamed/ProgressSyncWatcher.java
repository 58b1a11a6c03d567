/*
 * Keeps a SeekBar in step with a numeric EditText. After each edit the typed number is clamped to
 * the bar's range shifted by offset, the bar moves to match, and the field is rewritten if
 * clamping changed the value. Edits are ignored while the activity is previewing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.SeekBar;

import com.ralrilio.bbc.MainActivity;

public final class ProgressSyncWatcher implements TextWatcher {
  public final MainActivity activity;
  public final EditText editText;
  /**
   * The offset between field value and bar progress, so valid field values run from offset to
   * max plus offset.
   */
  public final int offset;
  public final SeekBar seekBar;

  public ProgressSyncWatcher(
    int offset, EditText editText, SeekBar seekBar, MainActivity activity) {
    super();
    this.activity = activity;
    this.editText = editText;
    this.offset = offset;
    this.seekBar = seekBar;
  }

  @Override
  public final void beforeTextChanged(CharSequence text, int start, int count, int after) {}

  @Override
  public final void onTextChanged(CharSequence text, int start, int before, int count) {}

  @Override
  public final void afterTextChanged(Editable editable) {
    if (!activity.settingTextField) {
      Integer parsed = NumberParser.parseIntOrNull(TextUtils2.trim(editText.getText().toString()).toString());
      // Text that does not parse as an integer, including empty text, leaves both the bar and the
      // field unchanged.
      if (parsed != null) {
        int value = parsed;
        int clamped = BuildFlags.clamp(
          value,
          this.offset,
          seekBar.getMax() + this.offset
        );
        // Example: with offset 10 and max 90, a typed 150 clamps to 100, which gives progress
        // 90 and rewrites the field to 100.
        int progress = clamped - this.offset;
        // Progress is set only when it differs from the current value.
        if (progress != seekBar.getProgress()) {
          seekBar.setProgress(progress);
        }
        if (clamped != value) {
          activity.setTextFieldValue(editText, clamped);
        }
      }
    }
  }
}
