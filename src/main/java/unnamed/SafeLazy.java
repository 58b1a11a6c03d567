/*
 * A lazy holder whose value equals SENTINEL while it is absent. getOrCompute delivers a present
 * value at once; otherwise it appends the callback to a chain kept in initializer, and this change
 * is made under the object's lock.
 */
package unnamed;

public final class SafeLazy implements Lazy
{
    public LazyCallback initializer;
    public volatile Lazy value;

    public static final Reporter UNINITIALIZED_LOCK = new Reporter( (byte) 4 );
    public static final Sentinel SENTINEL = new Sentinel( (byte) 5 );

    public SafeLazy( Reporter initializer, Lazy value )
    {
        this.initializer = initializer;
        this.value = value;
    }

    // Runs the callback at once if a value is present, otherwise chains it after the pending callbacks
    public final void getOrCompute( LazyCallback callback )
    {
        // The unlocked volatile read is a fast path. The check is repeated inside the lock because
        // the value may change between the two reads.
        Lazy current = this.value;
        Sentinel sentinel = SENTINEL;
        if( current != sentinel )
        {
            callback.onResult( current );
            return;
        }
        Lazy localValue;
        synchronized( this )
        {
            localValue = this.value;
            if( localValue == sentinel )
            {
                LazyCallback localCallback = this.initializer;
                this.initializer = new CallbackChain( localCallback, callback, (byte) 2 );
                // Setting null marks the callback as queued, so it is not also run after the lock
                // is released.
                localValue = null;
            }
        }
        if( localValue != null )
            callback.onResult( localValue );
    }

    public final Object get()
    {
        Object current = this.value;
        return ((Lazy) current).get();
    }
}
