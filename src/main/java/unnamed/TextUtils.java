/*
 * String helpers used by PickerTask: zero padding, whitespace trimming, substrings around a
 * delimiter and a case-optional contains. Not android.text.TextUtils.
 */
package unnamed;

public final class TextUtils {
    // Pads on the left with '0' up to length; longer strings are returned unchanged.
    public static String padWithZeros(int length, String text) {
        StringBuilder sb = new StringBuilder(Math.max(length, text.length()));
        for (int i = text.length(); i < length; i++) {
            sb.append('0');
        }
        return sb.append(text).toString();
    }

    public static CharSequence trim(String text) {
        int start = 0;
        int end = text.length();
        while (start < end && Character.isWhitespace(text.charAt(start))) {
            start++;
        }
        while (end > start && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        return text.subSequence(start, end);
    }

    // The text after the last delimiter, or missing when the delimiter does not occur.
    public static String substringAfterLast(String text, char delimiter, String missing) {
        int index = text.lastIndexOf(delimiter);
        return index < 0 ? missing : text.substring(index + 1);
    }

    public static boolean contains(String text, String other, boolean ignoreCase) {
        if (!ignoreCase) {
            return text.contains(other);
        }
        for (int i = 0; i + other.length() <= text.length(); i++) {
            if (text.regionMatches(true, i, other, 0, other.length())) {
                return true;
            }
        }
        return false;
    }
}
