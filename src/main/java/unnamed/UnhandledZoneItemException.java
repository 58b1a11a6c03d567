/*
 * Thrown by a switch over an enum's ordinals that meets an ordinal it has no case for (the
 * when-without-else error of the original code).
 */
package unnamed;

public final class UnhandledZoneItemException extends RuntimeException {
    public UnhandledZoneItemException() {
        super();
    }
}
