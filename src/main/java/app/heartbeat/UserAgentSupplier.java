/*
 * Contract for supplying the user agent string asynchronously as a Task.
 */
package app.heartbeat;

import com.google.android.gms.tasks.Task;

public interface UserAgentSupplier {
  Task<String> getUserAgent();
}
