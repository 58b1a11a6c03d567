/*
 * Holds a process name, pid, importance and default-process flag as an immutable value. It
 * compares field by field, hashes to match and prints all four fields in toString.
 */
package unnamed;

public final class ProcessDetails extends ProcessInfo {
  public final boolean defaultProcess;
  public final int importance;
  public final String processName;
  public final int pid;

  public ProcessDetails(String processName, int pid, int importance, boolean defaultProcess) {
    super();
    this.processName = processName;
    this.pid = pid;
    this.importance = importance;
    this.defaultProcess = defaultProcess;
  }

  @Override
  public final boolean equals(Object object) {
    if (object == this) {
      return true;
    }
    if (object instanceof ProcessInfo) {
      var other = (ProcessDetails) object;
      // processName is dereferenced here and in hashCode, so a null name throws
      // NullPointerException.
      if (this.processName.equals(other.processName)
          && this.pid == other.pid
          && this.importance == other.importance
          && this.defaultProcess == other.defaultProcess) {
        return true;
      }
    }
    return false;
  }

  @Override
  public final int hashCode() {
    // Each field is folded in by XOR and a multiply by 1000003. The boolean adds 1231 or 1237, the
    // same values Boolean.hashCode uses.
    return (((this.processName.hashCode() ^ 1000003) * 1000003 ^ this.pid) * 1000003 ^ this.importance)
        * 1000003
        ^ (this.defaultProcess ? 1231 : 1237);
  }

  @Override
  public final String toString() {
    var sb =
        "ProcessDetails{processName=" + this.processName + ", pid=" + this.pid + ", importance=";
    return sb + this.importance + ", defaultProcess=" + this.defaultProcess + "}";
  }
}
