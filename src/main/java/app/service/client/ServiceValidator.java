/*
 * Checks a binder from a service connection and, if it matches, moves the client to its connected
 * state. validateAndConnect compares the binder's interface descriptor with the one the client
 * expects and builds the service interface. It then atomically moves the client from state 2 or 3
 * to state 4 and notifies the connected listener. On failure, onCallbackResult tells the failed
 * listener, if one is set, and the client's failure handler.
 */
package app.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;
import android.util.Log;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.Preconditions;

public final class ServiceValidator extends BaseConnection {
    public final IBinder binder;
    final GmsClient client;

    public ServiceValidator(GmsClient client, int statusCode, IBinder binder, Bundle bundle) {
        super(client, statusCode, bundle);
        this.client = client;
        this.binder = binder;
    }

    @Override
    protected final void onCallbackResult(ConnectionResult connectionResult) {
        if (GmsClient.getFailedListener(this.client) != null) {
            GmsClient.getFailedListener(this.client).onConnectionFailed(connectionResult);
        }
        this.client.handleConnectionFailed(connectionResult);
    }

    @Override
    protected final boolean validateAndConnect() {
        String interfaceDescriptor;
        try {
            // A null binder makes checkNotNull throw rather than return false, since only
            // RemoteException is caught here.
            Preconditions.checkNotNull(this.binder);
            interfaceDescriptor = this.binder.getInterfaceDescriptor();
        } catch (RemoteException e) {
            Log.w("GmsClient", "service probably died");
            return false;
        }
        if (!this.client.getServiceDescriptor().equals(interfaceDescriptor)) {
            Log.w("GmsClient", "service descriptor mismatch: " + this.client.getServiceDescriptor() + " vs. " + interfaceDescriptor);
            return false;
        }
        IInterface service = this.client.createServiceInterface(this.binder);
        // The move succeeds only from state 2 or 3; any other current state, or a null interface,
        // returns false.
        if (service == null || !(GmsClient.compareAndSetState(this.client, 2, 4, service) || GmsClient.compareAndSetState(this.client, 3, 4, service))) {
            return false;
        }
        GmsClient.setLastResult(this.client, null);
        Bundle connectionHint = this.client.getConnectionHint();
        if (GmsClient.getConnectedListener(this.client) != null) {
            GmsClient.getConnectedListener(this.client).onConnected(connectionHint);
            return true;
        }
        return true;
    }
}
