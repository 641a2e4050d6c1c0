package app.service.client;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.common.ConnectionResult;

/**
 * Client of a bound service. State 1 is disconnected, 2 connecting, 3 connecting again after a
 * retry, 4 connected. The connection steps (ServiceValidator, FallbackConnection) move it.
 */
public abstract class GmsClient {

    public interface ProgressCallbacks {
        void onReportResult(ConnectionResult connectionResult);
    }

    public interface ConnectedListener {
        void onConnected(Bundle connectionHint);
    }

    public interface FailedListener {
        void onConnectionFailed(ConnectionResult connectionResult);
    }

    /**
     * Package-visible so that the connection steps in this package can report progress.
     */
    final ProgressCallbacks progressCallbacks;
    private final ConnectedListener connectedListener;
    private final FailedListener failedListener;
    private final int maxRetries;
    private int retries;
    /**
     * Starts disconnected (1) until connect() is called.
     */
    private int state = 1;
    private IInterface service;
    private ConnectionResult lastResult;

    protected GmsClient(ProgressCallbacks progressCallbacks, ConnectedListener connectedListener,
            FailedListener failedListener, int maxRetries) {
        this.progressCallbacks = progressCallbacks;
        this.connectedListener = connectedListener;
        this.failedListener = failedListener;
        this.maxRetries = maxRetries;
    }

    /** The interface descriptor the service's binder must have. */
    protected abstract String getServiceDescriptor();

    protected abstract IInterface createServiceInterface(IBinder binder);

    /** Passed to the connected listener; none by default. */
    protected Bundle getConnectionHint() {
        return null;
    }

    /** Starts an attempt: the client waits in state 2 for a connection step. */
    public synchronized void connect() {
        // Gives each new attempt a fresh budget of maxRetries. Service and lastResult are left as
        // they were.
        state = 2;
        retries = 0;
    }

    public synchronized int getState() {
        return state;
    }

    /** The service interface while connected, else null. */
    public synchronized IInterface getService() {
        return service;
    }

    /** The last failure, or null once connected. */
    public synchronized ConnectionResult getLastResult() {
        return lastResult;
    }

    boolean isRetryAllowed() {
        // A maxRetries of zero or less turns retries off.
        return maxRetries > 0;
    }

    synchronized void handleConnectionFailed(ConnectionResult connectionResult) {
        // Back to disconnected, with no service. The failure is kept for getLastResult.
        state = 1;
        service = null;
        lastResult = connectionResult;
    }

    static boolean hasRetryAttempt(GmsClient client) {
        synchronized (client) {
            // With maxRetries 2, retries 0 and 1 allow another try, and a third failure does not.
            return client.retries < client.maxRetries;
        }
    }

    /** Uses up one attempt: the cause becomes the last result and the client waits in state 3. */
    static void triggerRetry(GmsClient client, int cause) {
        synchronized (client) {
            // Counts the attempt before the state changes, under the same lock, so hasRetryAttempt
            // never sees state 3 with the old count.
            client.retries++;
            client.lastResult = new ConnectionResult(cause);
            client.state = 3;
        }
    }

    static FailedListener getFailedListener(GmsClient client) {
        return client.failedListener;
    }

    static ConnectedListener getConnectedListener(GmsClient client) {
        return client.connectedListener;
    }

    static boolean compareAndSetState(GmsClient client, int expected, int state, IInterface service) {
        synchronized (client) {
            // Under the client's lock a step only moves the state it expects. A late step
            // expecting 2 that finds 3 changes nothing.
            if (client.state != expected) {
                return false;
            }
            client.state = state;
            client.service = service;
            return true;
        }
    }

    static void setLastResult(GmsClient client, ConnectionResult connectionResult) {
        synchronized (client) {
            client.lastResult = connectionResult;
        }
    }
}
