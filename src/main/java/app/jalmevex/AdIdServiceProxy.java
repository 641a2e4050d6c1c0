/*
 * Client side of the advertising-ID binder interface: each method builds a request carrying the
 * interface token, sends it through transactParcel under a fixed method code, 1 for the ID, 6 for
 * the opt-out state and 2 for setting it, then reads one value from the reply and recycles the
 * reply. transactParcel recycles the request itself.
 */
package app.jalmevex;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdIdServiceProxy extends AdIdServiceBaseProxy implements AdIdService {

    AdIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        Parcel request = createRequestParcel();
        Parcel result = transactParcel(1, request);
        String ret = result.readString();
        result.recycle();
        return ret;
    }

    @Override
    public final boolean isOptedOut() throws RemoteException {
        Parcel request = createRequestParcel();
        Parcel result = transactParcel(6, request);
        boolean ret = ParcelUtils.readBoolean(result);
        result.recycle();
        return ret;
    }

    @Override
    public final boolean setOptOut(boolean optOut) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelUtils.writeBoolean(request, optOut);
        Parcel result = transactParcel(2, request);
        boolean ret = ParcelUtils.readBoolean(result);
        result.recycle();
        return ret;
    }
}
