/*
 * State of a tri-state icon in the cell editors: no selected cell holds the row's value (Off),
 * some do (Indeterminate), or all do (On). The ordinals 0, 1 and 2 pick the glyph.
 */
package unnamed;

public enum TriState {
    Off,
    Indeterminate,
    On
}
