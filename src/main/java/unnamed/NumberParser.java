/*
 * Parses whole numbers from text, giving null instead of an error for text that is not a number in
 * the radix (a leading + or - is allowed).
 */
package unnamed;

public final class NumberParser {
    public static Integer toIntOrNull(int radix, String text) {
        try {
            return Integer.parseInt(text, radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer toIntOrNull(String text) {
        return toIntOrNull(10, text);
    }

    public static Integer toIntOrNullRadix(int radix, String text) {
        return toIntOrNull(radix, text);
    }

    public static Integer parseIntOrNull(String text) {
        return toIntOrNull(10, text);
    }

    public static Integer parse(int radix, String text) {
        return toIntOrNull(radix, text);
    }
}
