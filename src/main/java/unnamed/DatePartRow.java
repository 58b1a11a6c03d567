/*
 * One date part of the settings screen (left, centre or right): the spinner of date formats, the
 * field for a custom format (shown only while "custom" is chosen), the preview text that shows the
 * part as it is drawn now, and the format a new clock starts with.
 */
package unnamed;

import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

public final class DatePartRow {
    public final Spinner spinner;
    public final EditText customText;
    /** The view shown or hidden with the "custom" choice: the custom format field itself. */
    public final EditText customView;
    public final TextView preview;
    public final String defaultValue;

    public DatePartRow(Spinner spinner, EditText customText, TextView preview, String defaultValue) {
        this.spinner = spinner;
        this.customText = customText;
        this.customView = customText;
        this.preview = preview;
        this.defaultValue = defaultValue;
    }
}
