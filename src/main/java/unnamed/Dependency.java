/*
 * Holds a CountDownLatch together with an optional LatchSubscriber. Equality, hashing and the
 * string form all cover both fields.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;

public final class Dependency {
    public final CountDownLatch latch;
    /**
     * The subscriber is mutable and starts null, so equals and hashCode change once it is set.
     * Don't assign it while the object is a key in a hash-based set or map.
     */
    public LatchSubscriber subscriber;

    public Dependency(CountDownLatch countDownLatch) {
        latch = countDownLatch;
        subscriber = null;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof Dependency)) {
                return false;
            } else {
                Dependency that = (Dependency) other;
                return latch.equals(that.latch) && AppUtils.areEqual(subscriber, that.subscriber);
            }
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = latch.hashCode();

        // Uses the usual multiply-by-31 combination. A null subscriber adds 0, so two Dependency
        // objects that are equal produce equal hashes.
        result = result * 31 + (subscriber == null ? 0 : subscriber.hashCode());

        return result;
    }

    @Override
    public final String toString() {
        return "Dependency(latch=" + latch + ", subscriber=" + subscriber + ")";
    }
}
