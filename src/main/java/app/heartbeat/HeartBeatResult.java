package app.heartbeat;

import com.google.auto.value.AutoValue;

import java.util.List;

/**
 * Holds a user agent string together with the list of used dates.
 */
@AutoValue
public abstract class HeartBeatResult {

  /**
   * Both arguments must be non-null; the implementation throws NullPointerException for either
   * one.
   */
  public static HeartBeatResult create(String userAgent, List<String> usedDates) {
    return new AutoValueHeartBeatResult(userAgent, usedDates);
  }

  /**
   * User agent string.
   */
  public abstract String getUserAgent();

  /**
   * List of used dates.
   */
  public abstract List<String> getUsedDates();
}
