/*
 * The code tokens suggestion strips complete, one capture group per kind, each group possibly
 * still empty while being typed: 1 an fa- icon name, 2 the digits of U+, 3 the digits of &#x,
 * 4 the digits of &#, 5 an entity name after &. A trailing ";" belongs to the token.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CodePatterns {
    public static final Pattern tokenRegex = Pattern.compile(
            "(?<![A-Za-z0-9])fa-([A-Za-z0-9]+(?:-[A-Za-z0-9]*)*|)|[Uu]\\+([0-9A-Fa-f]{0,6})|&#[xX]([0-9A-Fa-f]*);?|&#([0-9]*);?|&([A-Za-z][A-Za-z0-9]*|);?");
}
