/*
 * Handles a connection outcome without checking any binder. Success reports RESULT_SUCCESS to the
 * client's progress callbacks. Failure triggers a retry when one is allowed and still available;
 * otherwise it is reported and passed to the client's failure handling.
 */
package app.service.client;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

public final class FallbackConnection extends BaseConnection {
    final GmsClient client;

    public FallbackConnection(GmsClient client, int statusCode, Bundle bundle) {
        // The status code goes to the base class, while the bundle argument is not passed on; null
        // is sent instead.
        super(client, statusCode, null);
        this.client = client;
    }

    @Override
    protected final void onCallbackResult(ConnectionResult connectionResult) {
        // When retrying is allowed and an attempt remains, a retry with API_UNAVAILABLE
        // replaces reporting the failure.
        if (this.client.isRetryAllowed() && GmsClient.hasRetryAttempt(this.client)) {
            GmsClient.triggerRetry(this.client, ConnectionResult.API_UNAVAILABLE);
            return;
        }
        this.client.progressCallbacks.onReportResult(connectionResult);
        this.client.handleConnectionFailed(connectionResult);
    }

    @Override
    protected final boolean validateAndConnect() {
        this.client.progressCallbacks.onReportResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }
}
