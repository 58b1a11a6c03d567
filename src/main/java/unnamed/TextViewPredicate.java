/*
 * Shared stateless predicate that answers Boolean.TRUE only for TextView instances, subclasses
 * included; null gives false.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewPredicate implements ValueFunction {
    public static final TextViewPredicate INSTANCE = new TextViewPredicate();

    @Override
    public final Object invoke(Object value) {
        return Boolean.valueOf(value instanceof TextView);
    }
}
