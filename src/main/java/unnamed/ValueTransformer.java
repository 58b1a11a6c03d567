/*
 * A single-method interface that maps a ValueSource to a result object.
 */
package unnamed;

public interface ValueTransformer {
    Object transform(ValueSource response);
}
