package app.jalmevex;

import android.os.IBinder;

/**
 * Turns the binder of a bound advertising-id service into an {@link AdIdService}.
 */
public final class AdIdServices {

    public static AdIdService asInterface(IBinder binder) {
        // Every call wraps the given binder in a new proxy.
        return new AdIdServiceProxy(binder);
    }
}
