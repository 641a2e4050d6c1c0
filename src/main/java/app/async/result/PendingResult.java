/*
 * Declares a generic result base holding a status callback interface.
 */
package app.async.result;

import com.google.android.gms.common.api.Status;

public abstract class PendingResult<R extends Result> {

    public interface StatusCallback {
        void onStatus(Status status);
    }
}
