/*
 * Parses whole numbers in a radix through NumberParser, null when the text is not a number.
 */
package unnamed;

public final class NumberParsing {
    public static Integer toIntOrNull(int radix, String text) {
        return NumberParser.toIntOrNull(radix, text);
    }

    public static Integer parseIntOrNull(int radix, String text) {
        return NumberParser.toIntOrNull(radix, text);
    }
}
