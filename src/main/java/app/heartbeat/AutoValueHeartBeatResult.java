/*
 * Concrete value class behind HeartBeatResult.create, holding a user agent and a list of used
 * dates.
 */
package app.heartbeat;

import java.util.List;

final class AutoValueHeartBeatResult extends HeartBeatResult {

  private final String userAgent;
  private final List<String> usedDates;

  /**
   * Both arguments are required; a null one throws NullPointerException naming the field.
   */
  AutoValueHeartBeatResult(String userAgent, List<String> usedDates) {
    if (userAgent == null) {
      throw new NullPointerException("Null userAgent");
    }
    this.userAgent = userAgent;
    if (usedDates == null) {
      throw new NullPointerException("Null usedDates");
    }
    this.usedDates = usedDates;
  }

  @Override
  public List<String> getUsedDates() {
    return usedDates;
  }

  @Override
  public String getUserAgent() {
    return userAgent;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    // Any HeartBeatResult counts, compared through its getters, so equal values from another
    // subclass compare equal.
    if (o instanceof HeartBeatResult) {
      HeartBeatResult that = (HeartBeatResult) o;
      return (this.userAgent.equals(that.getUserAgent()))
           && (this.usedDates.equals(that.getUsedDates()));
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Starts at 1, then for each field multiplies by 1000003 and XORs in that field's hash, user
    // agent first.
    int h = 1;
    h *= 1000003;
    h ^= this.userAgent.hashCode();
    h *= 1000003;
    h ^= this.usedDates.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "HeartBeatResult{"
         + "userAgent=" + userAgent + ", "
         + "usedDates=" + usedDates
        + "}";
  }

}
