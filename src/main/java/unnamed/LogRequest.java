/*
 * Immutable value that holds one batch of log events along with request wall-clock and uptime
 * times, client info and an optional log source given as a number or a name. Equality and hashing
 * cover all six fields, treat logSource and logSourceName as nullable, and always fold in
 * QosTier.DEFAULT, which no instance stores.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends LogBase {
  public final ClientInfo clientInfo;
  /**
   * Compared with equals, so element order counts when comparing two ArrayLists.
   */
  public final ArrayList logEvents;
  /**
   * May be null, as may logSourceName. clientInfo and logEvents are dereferenced in equals and
   * hashCode and must not be null.
   */
  public final Integer logSource;
  public final String logSourceName;
  public final long requestTimeMs;
  public final long requestUptimeMs;

  public LogRequest(
      long requestTimeMs,
      long requestUptimeMs,
      ClientInfo clientInfo,
      Integer logSource,
      String logSourceName,
      ArrayList logEvents
  ) {
    super();
    this.requestTimeMs = requestTimeMs;
    this.requestUptimeMs = requestUptimeMs;
    this.clientInfo = clientInfo;
    this.logSource = logSource;
    this.logSourceName = logSourceName;
    this.logEvents = logEvents;
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj != this) {
      if (obj instanceof LogBase) {
        var other = (LogRequest) obj;
        if (this.requestTimeMs == other.requestTimeMs
            && this.requestUptimeMs == other.requestUptimeMs
            && this.clientInfo.equals(other.clientInfo)) {
          Integer num = this.logSource;
          if (num == null
                  ? other.logSource == null
                  : num.equals(other.logSource)) {
            String str = this.logSourceName;
            if ((str == null
                    ? other.logSourceName == null
                    : str.equals(other.logSourceName))
                && this.logEvents.equals(other.logEvents)) {
              final QosTier qosTier = QosTier.DEFAULT;
              if (qosTier.equals(qosTier)) {
                return true;
              }
            }
          }
        }
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {
    long timeMs = this.requestTimeMs;
    long uptimeMs = this.requestUptimeMs;
    int hash =
      ((((int) (timeMs >>> 32 ^ timeMs) ^ 1000003) * 1000003 ^ (int) (uptimeMs >>> 32 ^ uptimeMs)) * 1000003
      ^ this.clientInfo.hashCode()) * 1000003;
    Integer num = this.logSource;
    // A null logSource or logSourceName adds 0 to the hash.
    int hash2 = (hash ^ (num == null ? 0 : num.hashCode())) * 1000003;
    String str = this.logSourceName;
    return ((hash2 ^ (str != null ? str.hashCode() : 0)) * 1000003 ^ this.logEvents.hashCode())
        * 1000003
        ^ QosTier.DEFAULT.hashCode();
  }

  @Override
  public final String toString() {
    // qosTier is always printed as QosTier.DEFAULT.
    return "LogRequest{requestTimeMs="
        + this.requestTimeMs
        + ", requestUptimeMs="
        + this.requestUptimeMs
        + ", clientInfo="
        + this.clientInfo
        + ", logSource="
        + this.logSource
        + ", logSourceName="
        + this.logSourceName
        + ", logEvents="
        + this.logEvents
        + ", qosTier="
        + QosTier.DEFAULT
        + "}";
  }
}
