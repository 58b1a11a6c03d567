/*
 * Wraps a Thread and returns it unchanged from thread().
 */
package unnamed;

public final class ThreadSnapshot extends ThreadBase {
  public final Thread thread;

  public ThreadSnapshot(Thread thread) {
    super();
    this.thread = thread;
  }

  @Override
  public final Thread thread() {
    return this.thread;
  }
}
