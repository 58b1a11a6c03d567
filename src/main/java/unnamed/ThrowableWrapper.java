/*
 * Stores a Throwable together with a numeric code that is passed to the base class.
 */
package unnamed;

public final class ThrowableWrapper extends WrapperBase {
  public final Throwable cause;

  public ThrowableWrapper(Throwable cause, int code) {
    super(code);
    this.cause = cause;
  }
}
