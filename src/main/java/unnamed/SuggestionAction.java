/*
 * Work of a suggestion strip, by tag. Tag 0 runs on a worker thread: it loads the icon list for
 * a label font path and hands it to the UI thread as tag 3, which keeps it only if no newer
 * load started meanwhile and refreshes the chips. Tag 1 inserts an icon chip's fa-name and
 * records it as recent; tag 2 inserts an entity chip's &name; and records it as recent.
 */
package unnamed;

import android.widget.EditText;

import java.util.Collections;

public final class SuggestionAction implements Runnable, Block {
    public final Object value;
    public final CodeSuggestions suggestions;
    public Object item;
    public final byte tag;

    public SuggestionAction(Object value, CodeSuggestions suggestions, byte tag) {
        this.value = value;
        this.suggestions = suggestions;
        this.tag = tag;
    }

    public SuggestionAction(CodeSuggestions suggestions, Object item, byte tag) {
        this.value = null;
        this.suggestions = suggestions;
        this.item = item;
        this.tag = tag;
    }

    @Override
    public final void run() {
        switch (this.tag) {
            case 0: {
                SuggestionAction apply = new SuggestionAction(this.value, suggestions, (byte) 3);
                apply.item = FontAwesomeText.getIconList((String) this.value);
                ((EditText) suggestions.editText).post(apply);
                return;
            }
            case 3:
                if (!FileUtils.areEqual((String) suggestions.lastQuery, (String) this.value)) {
                    return;
                }
                suggestions.fontName = (String) this.value;
                suggestions.fontList = this.item;
                suggestions.updateSuggestions();
                return;
        }
    }

    @Override
    public final Object compute() {
        switch (this.tag) {
            case 1: {
                String name = ((TypefaceEntry) this.item).name;
                suggestions.commitSuggestion("fa-" + name);
                suggestions.saveRecentFaIcons(Collections.singletonList(name));
                break;
            }
            case 2: {
                String name = ((HtmlEntity) this.item).name;
                suggestions.commitSuggestion("&" + name + ";");
                suggestions.saveRecentHtmlNames(Collections.singletonList(name));
                break;
            }
        }
        return UnitResult.INSTANCE;
    }
}
