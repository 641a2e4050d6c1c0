package app.service.client;

import android.app.PendingIntent;
import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

/**
 * One step of a {@link GmsClient} connection, holding the status code the service answered with and
 * its bundle (which may carry a "pendingIntent" that resolves the failure).
 */
public abstract class BaseConnection {
    private final int statusCode;
    private final Bundle bundle;

    protected BaseConnection(GmsClient client, int statusCode, Bundle bundle) {
        this.statusCode = statusCode;
        this.bundle = bundle;
    }

    /** Returns false when the connection is refused. */
    protected abstract boolean validateAndConnect();

    protected abstract void onCallbackResult(ConnectionResult connectionResult);

    /**
     * Status 0 connects; a refused connection is reported as INTERNAL_ERROR. Any other status is
     * reported as it came, with the bundle's resolution.
     */
    public final void run() {
        if (statusCode == ConnectionResult.SUCCESS) {
            // On success nothing is reported here unless the connection is refused.
            if (!validateAndConnect()) {
                onCallbackResult(new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
            }
            return;
        }
        // With no bundle, or no pendingIntent in it, the result carries no resolution.
        PendingIntent resolution = bundle == null ? null : (PendingIntent) bundle.getParcelable("pendingIntent");
        // The service's own status code is reported unchanged.
        onCallbackResult(new ConnectionResult(statusCode, resolution));
    }
}
