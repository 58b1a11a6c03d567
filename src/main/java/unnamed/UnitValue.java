/*
 * The single "no value" result returned by value functions and suppliers that run only for their
 * effect.
 */
package unnamed;

public final class UnitValue {
    public static final UnitValue INSTANCE = new UnitValue();

    private UnitValue() {
    }
}
