/*
 * ContextKey that pairs a delegate key with a mapping function.
 */
package unnamed;

public final class WrappedMapper implements ContextKey {
    public final UnaryFunction mapper;
    public final ContextKey delegate;

    public WrappedMapper(ContextKey delegate, UnaryFunction mapper) {
        // A null delegate throws NullPointerException here.
        delegate.getClass();
        this.mapper = mapper;
        // always point at the outermost non-wrapped key
        this.delegate = delegate instanceof WrappedMapper ? ((WrappedMapper) delegate).delegate : delegate;
    }
}
