/*
 * A mutable int shared by the listeners of one background row, so the click, toggle, seek bar
 * and text listeners all see the latest loaded or edited value.
 */
package unnamed;

public final class IntHolder {
    public int value;
}
