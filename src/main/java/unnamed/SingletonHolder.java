/*
 * A stateless class with one shared INSTANCE created at class load; its public constructor still
 * allows more.
 */
package unnamed;

public final class SingletonHolder {

    public static final SingletonHolder INSTANCE = new SingletonHolder();

    public SingletonHolder() {
    }
}
