package app.service.client;

import android.os.Bundle;
import com.google.android.gms.common.ConnectionResult;

/**
 * Connection step used without a binder; its bundle is always passed up as null, whatever the
 * caller supplies.
 */
public final class FallbackConnection extends BaseConnection {
    final GmsClient client;

    public FallbackConnection(GmsClient client, int i, Bundle bundle) {
        super(client, i, null);
        this.client = client;
    }

    @Override
    protected final void onCallbackResult(ConnectionResult connectionResult) {
        // When retrying is allowed and an attempt remains, a retry with code 16 replaces reporting
        // the failure.
        if (this.client.isRetryAllowed() && GmsClient.hasRetryAttempt(this.client)) {
            GmsClient.triggerRetry(this.client, 16);
            return;
        }
        GmsClient gmsClient = this.client;
        gmsClient.progressCallbacks.onReportResult(connectionResult);
        gmsClient.handleConnectionFailed(connectionResult);
    }

    @Override
    protected final boolean validateAndConnect() {
        // Always succeeds and reports SUCCESS to the progress callbacks.
        this.client.progressCallbacks.onReportResult(ConnectionResult.RESULT_SUCCESS);
        return true;
    }
}
