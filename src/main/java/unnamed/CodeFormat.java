/*
 * Kind of code token a suggestion strip completes: an fa- icon name, a U+ code point, an &#x hex
 * or &# decimal character reference, or an &name; entity.
 */
package unnamed;

public enum CodeFormat {
    FA,
    UPLUS,
    HEX,
    DECIMAL,
    HTML
}
