/*
 * Resolves a stored zone_action code to its ZoneAction; an unknown code does nothing.
 */
package unnamed;

public final class ZoneActionLookup {
    public static ZoneAction fromValue(int value) {
        for (ZoneAction action : ZoneAction.values()) {
            if (action.value == value) {
                return action;
            }
        }
        return ZoneAction.DoNothing;
    }
}
