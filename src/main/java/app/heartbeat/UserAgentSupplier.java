package app.heartbeat;

import tasks.PendingValue;

public interface UserAgentSupplier {
  /**
   * The string is only available once the pending value completes.
   */
  PendingValue<String> getUserAgent();
}
