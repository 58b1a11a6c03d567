/*
 * Concrete TaskDispatcher subclass that adds no members and inherits all its behaviour.
 */
package unnamed;

public final class SessionStub extends TaskDispatcher {}
