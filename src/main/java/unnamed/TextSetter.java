/*
 * Writes a row value into a text view: tag 1 puts the text itself into an EditText (caret at
 * the end), tag 2 shows a font path as its file name without extension, or "Default" when empty.
 */
package unnamed;

import android.widget.EditText;
import android.widget.TextView;

import com.ralrilio.bbc.R;

import java.io.File;

public final class TextSetter implements ValueSetter {
    public final TextView textView;
    public final byte tag;

    public TextSetter(TextView textView, byte tag) {
        this.textView = textView;
        this.tag = tag;
    }

    @Override
    public final void invoke(Object value) {
        String text = (String) value;
        switch (this.tag) {
            case 1:
                this.textView.setText(text);
                if (this.textView instanceof EditText) {
                    ((EditText) this.textView).setSelection(text.length());
                }
                return;
            case 2:
                if (text.length() == 0) {
                    this.textView.setText(R.string.default_string);
                    return;
                }
                String name = new File(text).getName();
                int dot = name.lastIndexOf('.');
                this.textView.setText(dot > 0 ? name.substring(0, dot) : name);
                return;
        }
    }
}
