/*
 * Stand-in for the advertising-id service of Google Play services (not served here): the binder a
 * client gets when it binds that service. It answers transaction 1 (the id), 2 (sets the opt-out
 * flag, replies the flag) and 6 (the opt-out flag); each request must carry the interface token.
 * It refuses tracking (opted out) until told otherwise.
 */
package com.google.android.gms.ads.identifier.internal;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.UUID;

public class AdvertisingIdServiceBinder extends Binder {
    public static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id = UUID.randomUUID().toString();
    private boolean optedOut = true;

    public AdvertisingIdServiceBinder() {
        attachInterface(null, DESCRIPTOR);
    }

    @Override
    protected synchronized boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2 && code != 6) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(DESCRIPTOR);
        if (code == 2) {
            optedOut = data.readInt() != 0;
        }
        reply.writeNoException();
        if (code == 1) {
            reply.writeString(id);
        } else {
            reply.writeInt(optedOut ? 1 : 0);
        }
        return true;
    }
}
