/*
 * Joins three pieces of text into one string (keys like on_color_h1, temp names like .a.png.tmp).
 */
package unnamed;

public final class StringConcat {
    public static String of(Object first, Object second, Object third) {
        return String.valueOf(first) + second + third;
    }
}
