package app.wallpaper;

import android.app.Application;

import analytics.AnalyticsEvents;
import analytics.AnalyticsLogger;
import core.AppContext;
import core.PreferenceStore;

/**
 * Sets the app context and analytics going, and logs the app open (the first open once).
 */
public class WallpaperApplication extends Application {
    private static final PreferenceStore<Boolean> firstOpenLogged = new PreferenceStore<>("first_open_logged", false);

    @Override
    public void onCreate() {
        super.onCreate();
        // This comes first because PreferenceStore, used below, reads the context through
        // AppContext.
        AppContext.set(this);
        AnalyticsLogger.initialize();
        AnalyticsEvents.logAppOpenedAll();
        if (!firstOpenLogged.getValue()) {
            // The flag is stored before the first open is logged, so only this first run logs it.
            firstOpenLogged.setValue(true);
            AnalyticsEvents.logAppOpenedFirst();
        }
    }
}
