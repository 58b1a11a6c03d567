/*
 * Focus listener of a field with a suggestion strip: the strip follows the field's focus, shown
 * for the token at the caret while focused and hidden otherwise.
 */
package unnamed;

import android.view.View;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final CodeSuggestions suggestions;

    public FocusChangeHandler(CodeSuggestions suggestions) {
        this.suggestions = suggestions;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.suggestions.updateSuggestions();
    }
}
