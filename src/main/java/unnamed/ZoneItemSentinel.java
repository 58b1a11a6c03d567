/*
 * The divider entry of the theme spinner, between the themes and the clocks; it cannot be chosen.
 */
package unnamed;

public final class ZoneItemSentinel implements ZoneItem {
    public static final ZoneItemSentinel instance = new ZoneItemSentinel();

    private ZoneItemSentinel() {
    }
}
