/*
 * An entry of the theme spinner that stands for another clock (widget, full screen or wallpaper)
 * whose style can be copied into the clock being edited.
 */
package unnamed;

public final class ClockItem implements ThemeItem {
    public final int id;

    public ClockItem(int id) {
        this.id = id;
    }
}
