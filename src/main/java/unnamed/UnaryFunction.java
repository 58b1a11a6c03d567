/*
 * A function of one value: the check ThemeLoader.getValidInt runs on a parsed number, or the
 * formatting a list join runs on each element. It is a ValueFunction under the name these
 * callers use.
 */
package unnamed;

public interface UnaryFunction extends ValueFunction {
}
