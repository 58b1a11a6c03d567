/*
 * Thrown by a switch over an enum's ordinals that meets an ordinal it has no case for.
 */
package unnamed;

public final class UnhandledOrdinalException extends RuntimeException {
    public UnhandledOrdinalException() {
        super();
    }
}
