package analytics;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import core.AppContext;

public class AnalyticsLogger {

    /**
     * Set only by initialize(); every log method dereferences it, so calling one before
     * initialize() throws NullPointerException.
     */
    private static FirebaseAnalytics analytics;

    /**
     * Initialize FirebaseAnalytics instance and set the "app_id" user property
     */
    public static void initialize() {
        analytics = FirebaseAnalytics.getInstance(AppContext.get());
        // The user property is attached to every event logged afterwards, so this runs right after
        // the instance is obtained.
        analytics.setUserProperty("app_id", AppContext.getAppId());
    }

    /**
     * Send an event to the Firebase Analytics
     * @param event The event to log
     */
    static void logEvent(String event) {
        // An empty Bundle rather than null keeps the call shape the same as events that carry
        // parameters.
        analytics.logEvent(event, new Bundle());
    }

    /**
     * Send an event with a value
     * @param event The event to log
     * @param value The value, sent as "tornado_value"
     */
    static void logEventWithValue(String event, String value) {
        Bundle bundle = new Bundle();
        bundle.putString("tornado_value", value);
        analytics.logEvent(event, bundle);
    }
}
