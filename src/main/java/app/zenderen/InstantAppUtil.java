/*
 * Reports whether the app runs as an instant app, caching the answer for the last application
 * context checked. The method is synchronized, so the two static cache fields are read and written
 * together.
 */
package app.zenderen;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public class InstantAppUtil {

    private static Context appContext;

    private static Boolean cachedInstant;

    public static synchronized boolean isInstantApp(Context context) {
        Context applicationContext = context.getApplicationContext();
        // The result is cached for the last application context seen.
        if (appContext != null && cachedInstant != null && appContext == applicationContext) {
            // A different application context clears the cache and recomputes the answer.
            return cachedInstant;
        }

        cachedInstant = null;
        // From Android O the package manager answers directly.
        if (PlatformVersion.isAtLeastO()) {
            cachedInstant = applicationContext.getPackageManager().isInstantApp();

        } else {
            try {
                ClassLoader cl = context.getClassLoader();
                // Before O, the presence of the instant-apps runtime class on the class loader is
                // taken as the sign of an instant app.
                cl.loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                cachedInstant = true;
            } catch (ClassNotFoundException ex) {
                cachedInstant = false;
            }
        }

        appContext = applicationContext;
        return cachedInstant;
    }
}
