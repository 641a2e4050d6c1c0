/*
 * Binder interface for a remote advertising-ID service: read the ID, read or set the opt-out flag.
 */
package app.jalmevex;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isOptedOut() throws RemoteException;

    boolean setOptOut(boolean limitEnabled) throws RemoteException;
}
