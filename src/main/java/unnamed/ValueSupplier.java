/*
 * A value computed on demand: get() runs the supplier's job and returns its result, for example
 * the colour a colour row falls back on, or UnitValue.INSTANCE when it runs only for its effect.
 */
package unnamed;

public interface ValueSupplier {
    Object get();
}
