/*
 * Defines a result type that exposes a Status through getStatus.
 */
package app.async.result;

import com.google.android.gms.common.api.Status;

public interface Result {
    Status getStatus();
}
