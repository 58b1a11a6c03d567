/*
 * A deferred piece of work that yields one value when run. Holders run it through invoke or call;
 * both hand on to compute.
 */
package unnamed;

public interface Block {
    Object compute();

    default Object invoke() {
        return compute();
    }

    default Object call() {
        return compute();
    }
}
