/*
 * Text fields whose every change starts a follow-up, chosen by a code. On the settings screen the
 * on-label custom text (code 0), the off-label custom text (1) and the h/m/s separator (2) redraw
 * the preview. For a code-suggestion strip (3) the chips follow the typed text, unless the strip
 * is itself writing into the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.ralrilio.bbc.MainActivity;

public final class TextChangeWatcher implements TextWatcher {
    public final Object owner;
    public final byte code;

    public TextChangeWatcher(Object owner, byte code) {
        this.owner = owner;
        this.code = code;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (code == 3) {
            CodeSuggestions suggestions = (CodeSuggestions) owner;
            if (!suggestions.suppressTextChange) {
                suggestions.updateSuggestions();
            }
            return;
        }
        ((MainActivity) owner).updateWidgetLayout();
    }
}
