/*
 * The divider entry of the theme spinner, between the themes and the clocks; it cannot be chosen.
 */
package unnamed;

public final class ThemeItemDivider implements ThemeItem {
    public static final ThemeItemDivider instance = new ThemeItemDivider();

    private ThemeItemDivider() {
    }
}
