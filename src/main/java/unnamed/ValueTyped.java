/*
 * Extends BaseValue with getType(), which reports an int type code.
 */
package unnamed;

public interface ValueTyped extends BaseValue {

    int getType();
}
