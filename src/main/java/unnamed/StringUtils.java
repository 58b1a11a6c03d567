/*
 * String helpers: optional-case prefix and suffix tests, splitting on characters, character search
 * and the readable city name of a time-zone id.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class StringUtils {
    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    public static boolean contains(CharSequence text, char c) {
        return text.toString().indexOf(c) >= 0;
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** Index of c from start; the last argument is the mask of defaulted Kotlin arguments. */
    public static int indexOf(String text, char c, int start, int defaults) {
        return text.indexOf(c, start);
    }

    /** The parts between any of the delimiters, empty parts included. */
    public static List split(CharSequence text, char[] delimiters) {
        ArrayList parts = new ArrayList();
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            for (char delimiter : delimiters) {
                if (text.charAt(i) == delimiter) {
                    parts.add(text.subSequence(start, i).toString());
                    start = i + 1;
                    break;
                }
            }
        }
        parts.add(text.subSequence(start, text.length()).toString());
        return parts;
    }

    /** The city part of a zone id for display, e.g. America/New_York gives New York. */
    public static String formatZoneId(String id) {
        return id.substring(id.lastIndexOf('/') + 1).replace('_', ' ');
    }
}
