/*
 * An entry of the settings screen's theme spinner: a theme (PresetThemeItem), the divider between
 * themes and clocks (ThemeItemDivider) or another clock whose style can be copied (ClockItem).
 */
package unnamed;

public interface ThemeItem {
}
