/*
 * Offers tappable suggestion chips for the code token under the caret in an edit text, and writes
 * the chosen text back into it. updateSuggestions drives the flow. findTokenAtCursor classifies
 * the token as FA, UPLUS, HEX, DECIMAL or HTML. A per-kind search then builds candidates from the
 * loaded icon list, the entity table, or the typed number plus recently used values. createChip
 * and showChips put these candidates in a horizontal strip. commitSuggestion swaps the token for
 * the picked text, and the saveRecentCodePoints, saveRecentFaIcons and saveRecentHtmlNames methods
 * keep the newest twenty picks of each kind in shared preferences.
 */
package unnamed;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralrilio.bbc.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;
import java.util.regex.Matcher;

public final class CodeSuggestions {

    /**
     * The EditText the chips serve; each method casts it back.
     */
    public final Object editText;
    /**
     * The HorizontalScrollView holding the chip strip.
     */
    public final Object scrollView;
    /**
     * The chip LinearLayout found inside the scroll view.
     */
    public final Object chipContainer;
    /**
     * Name of the currently loaded icon set; the FA branch of updateSuggestions compares it with
     * the value from source and shows no icon chips until they match.
     */
    public String fontName;
    /**
     * Icon entries searched by the FA branch; it starts empty, and the binary search in
     * updateSuggestions needs it sorted by name in BuildFlags.compare order.
     */
    public Object fontList;
    /**
     * A Block yielding the current icon set: the path of the label font whose fa- names count.
     */
    public final Object source;

    /**
     * True only while commitSuggestion replaces the token, and reset in a finally block so a
     * failed replace cannot leave it set.
     */
    public boolean suppressTextChange;
    /**
     * Last icon set value for which a background load was started, so repeated updates for the
     * same value start that load only once.
     */
    public Serializable lastQuery;

    /**
     * Looks up the chip row inside the scroll view by id and registers text and focus listeners,
     * so the chips follow typing and focus changes.
     */
    public CodeSuggestions(@NonNull EditText editText,
                                    @NonNull HorizontalScrollView scrollView,
                                    @NonNull Block source) {
        this.editText = editText;
        this.scrollView = scrollView;
        this.source = source;
        this.chipContainer = (LinearLayout) scrollView.findViewById(R.id.code_suggestion_chips);
        fontList = Collections.EMPTY_LIST;

        editText.addTextChangedListener(
                new TextChangeWatcher(this, (byte) 3));
        editText.setOnFocusChangeListener(
                new FocusChangeHandler(this));
    }

    /**
     * Returns the code token that contains the caret, or null. It needs a collapsed selection with
     * a non-negative caret. It scans regex matches left to right and stops at the first match
     * starting at or after the caret, since no later match can contain it.
     */
    @Nullable
    public final CodeToken findTokenAtCursor() {
        EditText editText = (EditText) this.editText;
        CharSequence text = editText.getText();
        if (text == null) return null;
        int cursor = editText.getSelectionEnd();
        if (cursor < 0 || editText.getSelectionStart() != cursor) return null;
        Matcher match = CodePatterns.tokenRegex.matcher(text);
        while (match.find()) {
            if (match.start() >= cursor) return null;

            // first of the groups 1..5 that took part in the match
            int groupIndex = 1;
            while (match.group(groupIndex) == null) {
                if (++groupIndex > 5) {
                    // Every match must have one of groups 1 to 5; a match with none throws instead
                    // of being skipped.
                    throw new NoSuchElementException("Collection contains no element matching the predicate.");
                }
            }

            int groupStart = match.start(groupIndex);
            // The caret may sit anywhere in the group or just past its last character, so a token
            // still counts while it is being typed at its end.
            if (cursor < groupStart || cursor > match.end(groupIndex)) continue;
            // The group that matched decides the kind: 1 is FA, 2 is UPLUS, 3 is HEX, 4 is
            // DECIMAL, and anything else is HTML.
            CodeFormat format =
                    switch (groupIndex) {
                        case 1 -> CodeFormat.FA;
                        case 2 -> CodeFormat.UPLUS;
                        case 3 -> CodeFormat.HEX;
                        case 4 -> CodeFormat.DECIMAL;
                        default -> CodeFormat.HTML;
                    };
            int startOffset = match.start();
            int endOffset = match.end() - 1;
            // Only the text from group start to caret becomes the query, while start and end cover
            // the whole match with end exclusive. For a match over 0..4 whose group spans 2..4,
            // with the caret at 5, the query is text 2..5 and the token covers 0 to 5.
            String query = text.subSequence(groupStart, cursor).toString();
            CodeToken token = new CodeToken();
            token.kind = format;
            token.start = startOffset;
            token.end = endOffset + 1;
            token.value = query;
            return token;
        }
        return null;
    }

    /**
     * Renders a code point as the digits users type for that kind. FA, UPLUS and HTML give at
     * least four upper-case hex digits, HEX gives unpadded upper-case hex, and DECIMAL gives base
     * ten. For 0x41 that is 0041, 41 and 65.
     */
    @NonNull
    public static String formatCodePoint(@NonNull CodeFormat format, int cp) {
        return switch (format) {
            case FA -> String.format(Locale.ROOT, "%04X", cp);
            case UPLUS -> String.format(Locale.ROOT, "%04X", cp);
            case HEX -> {
                String formatted = Integer.toHexString(cp);
                yield formatted.toUpperCase(Locale.ROOT);
            }
            case DECIMAL -> String.valueOf(cp);
            case HTML -> String.format(Locale.ROOT, "%04X", cp);
        };
    }

    /**
     * Builds one chip: the label, enlarged by a quarter and drawn in the given icon typeface if
     * any, then two spaces and the reference text at normal size. A click runs the given Block.
     */
    @NonNull
    public final TextView createChip(@NonNull String label, @Nullable Typeface labelTypeface,
                                @NonNull String insertReference, @NonNull String contentDescription,
                                @NonNull Block onClickInsertIntoCode) {
        View view = (EditText) this.editText;
        Resources res = view.getResources();
        SpannableStringBuilder spannable = new SpannableStringBuilder(label);
        if (labelTypeface != null) {
            // The spans are exclusive at both ends, so the text appended below does not take the
            // typeface or size spans.
            spannable.setSpan(new IconTypefaceSpan(labelTypeface), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannable.setSpan(new RelativeSizeSpan(1.25f), 0, spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append("  ").append(insertReference);

        TextView chip = new TextView(view.getContext());
        chip.setText(spannable);
        // The padding is 12 by 6 dp.
        chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        chip.setBackgroundResource(R.drawable.code_suggestion_chip);
        int px12 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.getDisplayMetrics());
        int px6 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, res.getDisplayMetrics());
        chip.setPadding(px12, px6, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12f, res.getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, res.getDisplayMetrics()));
        chip.setContentDescription(contentDescription);
        // The chip does not take focus, so tapping it leaves focus in the edit text, which
        // updateSuggestions needs in order to keep chips visible.
        chip.setFocusable(false);
        chip.setOnClickListener(new BlockClickListener(onClickInsertIntoCode, (byte) 1));

        // The 8 dp end margin spaces the chips in the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMarginEnd((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, res.getDisplayMetrics()));
        chip.setLayoutParams(lp);
        return chip;
    }

    /**
     * Replaces every chip in the row with the given list and scrolls back to the start, so each
     * new result set is shown from its first chip.
     */
    public final void showChips(@NonNull ArrayList<TextView> chips) {
        HorizontalScrollView scrollView = (HorizontalScrollView) this.scrollView;
        LinearLayout container = (LinearLayout) this.chipContainer;
        container.removeAllViews();
        Iterator iterator = chips.iterator();
        while (iterator.hasNext()) {
            TextView chip = (TextView) iterator.next();
            container.addView(chip);
        }
        scrollView.scrollTo(0, 0);
        // The deferred task is posted only when the strip goes from hidden to shown.
        if (scrollView.getVisibility() == View.GONE) {
            scrollView.setVisibility(View.VISIBLE);
            // Once laid out, the strip asks its scrolling parents to bring it on screen.
            scrollView.post(() -> scrollView.requestRectangleOnScreen(new Rect(0, 0, scrollView.getWidth(), scrollView.getHeight())));
        }
    }

    public final void hideChips() {
        HorizontalScrollView scrollView = (HorizontalScrollView) this.scrollView;
        // An already hidden strip means nothing to do, so repeated calls leave the empty row
        // untouched.
        if (scrollView.getVisibility() == View.GONE) return;
        scrollView.setVisibility(View.GONE);
        LinearLayout container = (LinearLayout) this.chipContainer;
        container.removeAllViews();
    }

    /**
     * Makes a character string visible on a chip by splitting it into code points. If any code
     * point is visible, meaning not whitespace, control, space or a format character, the
     * first code point decides: marks get U+25CC prefixed as a base, and
     * anything else is returned as is. An empty string comes back unchanged, and an all-invisible
     * one is joined with spaces through ValueMapper.
     */
    @NonNull
    public static String prependDottedCircle(@NonNull String iconChar) {
        ArrayList<Integer> codePoints = new ArrayList<>(2);
        int i = 0;
        while (i < iconChar.length()) {
            int ch = iconChar.codePointAt(i);
            codePoints.add(ch);
            i += Character.charCount(ch);
        }
        if (codePoints.isEmpty()) return iconChar;
        if (!codePoints.isEmpty()) {
            Iterator iterator = codePoints.iterator();
            while (iterator.hasNext()) {
                int codePoint = ((Number) iterator.next()).intValue();
                if (!Character.isWhitespace(codePoint) && !Character.isISOControl(codePoint) && !Character.isSpaceChar(codePoint) && Character.getType(codePoint) != Character.FORMAT) {
                    int type = Character.getType(codePoints.get(0).intValue());
                    if (type != Character.NON_SPACING_MARK && type != Character.ENCLOSING_MARK && type != Character.COMBINING_SPACING_MARK) return iconChar;
                    return '\u25cc' + iconChar;
                }
            }
        }
        return ListUtils.joinToString(codePoints, " ", null, null, new ValueMapper(
                (byte) 3), 30);
    }

    /**
     * Recomputes the chip strip for the current caret. Without focus or a token it hides the
     * strip. Otherwise the token kind picks one of three searches, and any search that yields
     * nothing also hides it.
     */
    public final void updateSuggestions() {
        EditText editText = (EditText) this.editText;
        if (!editText.hasFocus()) {
            hideChips();
            return;
        }
        CodeToken token = findTokenAtCursor();
        if (token == null) {
            hideChips();
            return;
        }

        CodeFormat format = (CodeFormat) token.kind;
        String query = (String) token.value;
        switch (format) {
            case FA -> {
                String fontPath = (String) ((Block) source).invoke();
                // Icon chips need the loaded icon set to match the current one. Otherwise a
                // background load starts once per new value, and the strip stays hidden until
                // then.
                if (!FileUtils.areEqual(this.fontName, fontPath)) {
                    if (!FileUtils.areEqual((String) lastQuery, fontPath)) {
                        lastQuery = fontPath;
                        SuggestionAction executable = new SuggestionAction(
                                fontPath, this, (byte) 0);
                        new Thread(executable).start();
                    }
                    hideChips();
                    return;
                }
                String queryLower = query.toLowerCase(Locale.ROOT);
                List suggestions;
                // An empty query shows recently used icons instead, in their saved order, dropping
                // names no longer found in the list.
                if (queryLower.length() == 0) {
                    ArrayList recentNames = WidgetSettings.getRecentFaIcons(editText.getContext());
                    ArrayList recent = new ArrayList();
                    suggestions = recent;
                    Iterator iterator = recentNames.iterator();
                    while (iterator.hasNext()) {
                        String recentName = (String) iterator.next();
                        List fonts = (List) this.fontList;
                        int toIndex = fonts.size();
                        int size = fonts.size();
                        if (toIndex < 0) {
                            throw new IllegalArgumentException("fromIndex (0) is greater than toIndex (" + toIndex + ").");
                        }
                        if (toIndex > size) {
                            throw new IndexOutOfBoundsException("toIndex (" + toIndex + ") is greater than size (" + size + ").");
                        }
                        // binary search of the font list, sorted by icon name
                        int low = 0;
                        int high = toIndex - 1;
                        int index;
                        while (true) {
                            if (low > high) {
                                // A miss ends with a negative index, -(insertion point + 1), and
                                // that entry is then skipped.
                                index = -(low + 1);
                                break;
                            }
                            // The unsigned shift halves the sum without int overflow.
                            index = (low + high) >>> 1;
                            int cmp = BuildFlags.compare(((TypefaceEntry) fonts.get(index)).name, recentName);
                            if (cmp < 0) {
                                low = index + 1;
                                continue;
                            }
                            if (cmp <= 0) {
                                break;
                            }
                            high = index - 1;
                        }
                        TypefaceEntry icon = index >= 0 ? (TypefaceEntry) ((List) this.fontList).get(index) : null;
                        if (icon != null) recent.add(icon);
                    }
                }
                else {
                    // A typed query ranks names starting with it ahead of names that only contain
                    // it, keeping the first 50.
                    ArrayList startsWith = new ArrayList();
                    Iterator iterator = ((List) this.fontList).iterator();
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        TypefaceEntry icon = (TypefaceEntry) element;
                        if (StringUtils.startsWith(icon.name, queryLower, false)) {
                            startsWith.add(element);
                        }
                    }
                    ArrayList contains = new ArrayList();
                    Iterator containsIterator = ((List) this.fontList).iterator();
                    while (containsIterator.hasNext()) {
                        Object element = containsIterator.next();
                        TypefaceEntry icon = (TypefaceEntry) element;
                        if (!StringUtils.startsWith(icon.name, queryLower, false) && TextUtils2.contains(icon.name, queryLower, false)) {
                            contains.add(element);
                        }
                    }
                    suggestions = ListUtils.take(50, ListUtils.plus(startsWith, contains));
                }

                if (suggestions.isEmpty()) {
                    hideChips();
                    return;
                }

                ArrayList chips = new ArrayList(CollectionUtils.sizeOrDefault(suggestions, 10));
                Iterator<TypefaceEntry> suggestionIterator = suggestions.iterator();
                while (suggestionIterator.hasNext()) {
                    TypefaceEntry icon = suggestionIterator.next();
                    // The icon's code point is drawn in its own typeface. The chip inserts the bare name and is described as fa- plus the
                    // name.
                    char[] codePointChars = Character.toChars(icon.codePoint);
                    String label = new String(codePointChars);
                    Typeface typeface = icon.typeface;
                    String name = icon.name;
                    chips.add(createChip(label, typeface, name, "fa-" + name,
                            new SuggestionAction(this, icon, (byte) 1)));
                }
                showChips(chips);
            }

            case HTML -> {
                // The entity table supplies both the name-to-character lookup and the full entry
                // list.
                EntityTable entityTable = HtmlEntities.table();
                List suggestions;
                // An empty query lists recent entity names that still resolve in the table, in
                // saved order.
                if (query.length() == 0) {
                    ArrayList recentNames = WidgetSettings.getRecentHtmlNames(editText.getContext());
                    ArrayList recent = new ArrayList();
                    for (Object element : recentNames) {
                        String htmlName = (String) element;
                        String character = entityTable.lookup(htmlName);
                        HtmlEntity entity = character != null ? new HtmlEntity(htmlName, character) : null;
                        if (entity != null) recent.add(entity);
                    }
                    suggestions = recent;
                }
                else {
                    // Three disjoint tiers, in order: prefix matches with the flag false, then
                    // prefix matches found only with the flag true, then names containing the
                    // query that are not prefix matches with the flag true. The first 50 are kept.
                    List allEntries = entityTable.entries;
                    ArrayList startsWith = new ArrayList();
                    Iterator iterator = allEntries.iterator();
                    while (iterator.hasNext()) {
                        Object element = iterator.next();
                        HtmlEntity entity = (HtmlEntity) element;
                        if (StringUtils.startsWith(entity.name, query, false)) {
                            startsWith.add(element);
                        }
                    }
                    ArrayList contains = new ArrayList();
                    for (Object element : allEntries) {
                        HtmlEntity entity = (HtmlEntity) element;
                        if (StringUtils.startsWith(entity.name, query, false)) continue;
                        if (StringUtils.startsWith(entity.name, query, true)) {
                            contains.add(element);
                        }
                    }
                    ArrayList fuzzy = new ArrayList();
                    for (Object element : allEntries) {
                        HtmlEntity entity = (HtmlEntity) element;
                        if (StringUtils.startsWith(entity.name, query, true)) continue;
                        if (TextUtils2.contains(entity.name, query, true)) {
                            fuzzy.add(element);
                        }
                    }
                    List merged = ListUtils.plus(startsWith, contains);
                    List combined = ListUtils.plus(merged, fuzzy);
                    suggestions = ListUtils.take(50, combined);
                }

                if (suggestions.isEmpty()) {
                    hideChips();
                    return;
                }

                ArrayList chips = new ArrayList(CollectionUtils.sizeOrDefault(suggestions, 10));
                Iterator<HtmlEntity> suggestionIterator = suggestions.iterator();
                while (suggestionIterator.hasNext()) {
                    HtmlEntity item = suggestionIterator.next();
                    // The character gets a dotted circle when it is a combining mark; the chip
                    // inserts and announces &name;.
                    String chipText = prependDottedCircle(item.value);
                    String chipTag = "&" + item.name + ";";
                    String htmlEntity = "&" + item.name + ";";
                    chips.add(createChip(chipText, null, htmlEntity, chipTag,
                            new SuggestionAction(this, item, (byte) 2)));
                }
                showChips(chips);
            }

            case UPLUS, HEX, DECIMAL -> {
                Number cpValue;
                int parsedCp;
                // The typed number is kept only when it is non-empty, at most six digits for U+,
                // parsable in base 10 for DECIMAL or base 16 otherwise, a valid code point, and
                // not a control character. For the HEX query 1F6 that gives 0x1F6, which is 502.
                if (query.length() == 0 || format == CodeFormat.UPLUS && query.length() > 6
                        || (cpValue = NumberParser.parse(format == CodeFormat.DECIMAL ? 10 : 16, query)) == null
                        || !Character.isValidCodePoint(parsedCp = cpValue.intValue()) || Character.isISOControl(parsedCp)) {
                    cpValue = null;
                }

                ArrayList recentCp = WidgetSettings.getRecentCodePoints(editText.getContext());
                ArrayList recent = new ArrayList();
                Iterator iterator = recentCp.iterator();
                while (iterator.hasNext()) {
                    Object element = iterator.next();
                    int codePoint = ((Number) element).intValue();
                    if (!Character.isValidCodePoint(codePoint)) continue;
                    String digits = formatCodePoint(format, codePoint);
                    // Recent code points stay when their formatted digits start with the query, so
                    // an empty query keeps them all. A recent 0x1F600 formats as 1F600 and follows
                    // a typed 1F6.
                    if (StringUtils.startsWith(digits, query, true)) {
                        recent.add(element);
                    }
                }
                // The typed value comes first, then the recents; the linked set drops a repeat of
                // the typed value while keeping order.
                List candidates = ListUtils.plus(cpValue != null ? Collections.singletonList(cpValue) : Collections.EMPTY_LIST, recent);

                List suggestions = ListUtils.toList(ListUtils.toLinkedSet(candidates));
                if (suggestions.isEmpty()) {
                    hideChips();
                    return;
                }

                ArrayList chips = new ArrayList(CollectionUtils.sizeOrDefault(suggestions, 10));
                Iterator suggestionIterator = suggestions.iterator();
                while (suggestionIterator.hasNext()) {
                    int item = ((Number) suggestionIterator.next()).intValue();
                    String digits = formatCodePoint(format, item);
                    // UPLUS gives U+ and the digits, HEX gives &#x digits;, and DECIMAL gives &#
                    // with decimal digits and a semicolon. FA and HTML cannot reach this branch
                    // but share the U+ form.
                    String insertRef = switch (format) {
                        case FA, UPLUS, HTML -> "U+" + digits;
                        case HEX -> "&#x" + digits + ";";
                        case DECIMAL -> "&#" + digits + ";";
                    };
                    char[] chars = Character.toChars(item);
                    String displayChar = new String(chars);
                    String label = prependDottedCircle(displayChar);
                    // private use area characters are drawn with the icon font
                    Typeface typeface = 57344 <= item && item < 63744 ? FontAwesomeText.findIconTypeface((char) item) : null;
                    chips.add(createChip(label, typeface, insertRef, insertRef, new ActivityValueTask(
                            this, insertRef, item)));
                }
                showChips(chips);
            }
        }
    }

    /**
     * Finds the token under the caret again at call time and replaces it with the picked text,
     * then hides the strip; without a token it only hides. Afterwards the icon error state of the
     * edit text is refreshed from the current source value.
     */
    public final void commitSuggestion(@NonNull String newText) {
        EditText editText = (EditText) this.editText;
        CodeToken token = findTokenAtCursor();
        if (token == null) {
            hideChips();
            return;
        }
        int startOffset = token.start;
        Editable editable = editText.getText();
        if (editable == null) return;
        // The flag marks the edit as made by this class, and the finally block clears it even if
        // replace throws.
        suppressTextChange = true;
        try {
            editable.replace(startOffset, token.end, newText);
        } finally {
            suppressTextChange = false;
        }
        int newCursor = startOffset + newText.length();
        // The caret lands just past the inserted text, clamped in case the text is shorter than
        // start plus the inserted length.
        editText.setSelection(Math.min(newCursor, editable.length()));
        hideChips();
        FontAwesomeText.setIconError(editText, (String) ((Block) source).invoke());
    }

    /**
     * Puts new code points in front of the saved ones, drops repeats keeping the first, keeps 20,
     * and writes them comma-joined under recent_code_points. With saved [A, B, C] and new [B], the
     * result is [B, A, C]. An empty list writes nothing, and apply stores asynchronously.
     */
    public final void saveRecentCodePoints(@NonNull List<Integer> cps) {
        EditText editText = (EditText) this.editText;
        if (cps.isEmpty()) return;
        ArrayList existing = WidgetSettings.getRecentCodePoints(editText.getContext());
        List recentList = ListUtils.take(20, ListUtils.toList(ListUtils.toLinkedSet(ListUtils.plus(cps, existing))));
        SharedPreferences.Editor editor = WidgetSettings.getSettingsPreferences(editText.getContext(), false).edit();
        editor.putString("recent_code_points", ListUtils.joinToString(recentList, ",", null, null, new ValueMapper(
                (byte) 2), 30));
        editor.apply();
    }

    /**
     * Same merge and 20-entry limit for icon names under recent_fa_icons, joined without a mapper.
     */
    public final void saveRecentFaIcons(@NonNull List<String> names) {
        EditText editText = (EditText) this.editText;
        if (names.isEmpty()) return;
        ArrayList existing = WidgetSettings.getRecentFaIcons(editText.getContext());
        List recentList = ListUtils.take(20, ListUtils.toList(ListUtils.toLinkedSet(ListUtils.plus(names, existing))));
        SharedPreferences.Editor editor = WidgetSettings.getSettingsPreferences(editText.getContext(), false).edit();
        editor.putString("recent_fa_icons", ListUtils.joinToString(recentList, ",", null, null, null, 62));
        editor.apply();
    }

    /**
     * Same merge and limit for HTML entity names under recent_html_names.
     */
    public final void saveRecentHtmlNames(@NonNull List<String> names) {
        EditText editText = (EditText) this.editText;
        if (names.isEmpty()) return;
        ArrayList existing = WidgetSettings.getRecentHtmlNames(editText.getContext());
        List recentList = ListUtils.take(20, ListUtils.toList(ListUtils.toLinkedSet(ListUtils.plus(names, existing))));
        SharedPreferences.Editor editor = WidgetSettings.getSettingsPreferences(editText.getContext(), false).edit();
        editor.putString("recent_html_names", ListUtils.joinToString(recentList, ",", null, null, null, 62));
        editor.apply();
    }
}
