/*
 * An entry of the settings screen's theme spinner: a theme (PresetZoneItem), the divider between
 * themes and clocks (ZoneItemSentinel) or another clock whose style can be copied (ClockItem).
 */
package unnamed;

public interface ZoneItem {
}
