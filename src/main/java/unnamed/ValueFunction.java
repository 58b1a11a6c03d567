/*
 * A function of one value, run by the code that holds it (scale updates, sort keys, view tests).
 */
package unnamed;

public interface ValueFunction {
    Object invoke(Object value);
}
