/*
 * Text helpers: cutting at the first or last delimiter, trimming whitespace or a trailing
 * character, prefix removal, blank tests, case-optional search and true/false parsing.
 */
package unnamed;

import java.util.Locale;

public final class TextUtils2 {
    public static boolean isBlank(CharSequence text) {
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static CharSequence trim(CharSequence text) {
        int start = 0;
        int end = text.length() - 1;
        while (start <= end && Character.isWhitespace(text.charAt(start))) start++;
        while (end >= start && Character.isWhitespace(text.charAt(end))) end--;
        return text.subSequence(start, end + 1);
    }

    public static CharSequence trimEnd(String text, char c) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == c) end--;
        return text.substring(0, end);
    }

    /** The text without trailing '_' separators, e.g. background_color_ gives background_color. */
    public static String trimTrailingSeparator(String text) {
        return trimEnd(text, '_').toString();
    }

    public static String removePrefix(String text, String prefix) {
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    public static String substringAfter(String text, char delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(index + 1);
    }

    /** The text after the first delimiter (the name of an app: or user: id). */
    public static String cutAt(String text, char delimiter) {
        return substringAfter(text, delimiter);
    }

    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? missing : text.substring(index + 1);
    }

    public static String substringBeforeLast(String text, char delimiter) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? text : text.substring(0, index);
    }

    public static String take(int count, String text) {
        return text.substring(0, Math.min(count, text.length()));
    }

    public static int indexOf(String text, String part) {
        return text.indexOf(part);
    }

    public static int lastIndexOf(String text, char c) {
        return text.lastIndexOf(c);
    }

    public static boolean containsChar(CharSequence text, char c) {
        return text.toString().indexOf(c) >= 0;
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toString().toLowerCase(Locale.ROOT).contains(part.toString().toLowerCase(Locale.ROOT));
        }
        return text.toString().contains(part);
    }

    /** True for "true" and false for "false", ignoring case; null for anything else. */
    public static Boolean toBooleanOrNull(String text) {
        if (text.equalsIgnoreCase("true")) return Boolean.TRUE;
        if (text.equalsIgnoreCase("false")) return Boolean.FALSE;
        return null;
    }
}
