/*
 * Checks the analytics events logged when the application starts. A Robolectric shadow on
 * FirebaseAnalytics records each event as name=value and then calls the library's own logEvent.
 * The first start logs app-opened, first-open, account and brand events in that order; a later
 * onCreate logs only the app-opened event.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import core.AppContext;

/** The app start sets the context and analytics going; its events reach the real FirebaseAnalytics. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WallpaperApplicationTest.RecordingAnalytics.class, instrumentedPackages = "com.google.firebase.analytics")
public class WallpaperApplicationTest {
    /** Records each event (name=value) and passes it on to the real FirebaseAnalytics. */
    @Implements(FirebaseAnalytics.class)
    public static class RecordingAnalytics {
        static final List<String> events = new ArrayList<>();
        @RealObject FirebaseAnalytics real;

        @Implementation
        public void logEvent(String name, Bundle params) {
            // The value ends up as the last key's string in the bundle's iteration order, or ""
            // for an empty bundle; a non-String value reads as null.
            String value = "";
            for (String key : params.keySet()) value = params.getString(key);
            events.add(name + "=" + value);
            // The reflector call reaches FirebaseAnalytics' own logEvent, not this shadow, so the
            // event is not recorded twice.
            reflector(Real.class, real).logEvent(name, params);
        }

        @Resetter
        public static void reset() {
            events.clear();
        }
    }

    @ForType(FirebaseAnalytics.class)
    interface Real {
        @Direct
        void logEvent(String name, Bundle params);
    }

    @Test
    public void startLogsAppOpenedAndTheFirstOpenOnce() {
        // Robolectric ran onCreate when it built the application, so the events already hold the
        // first start.
        WallpaperApplication app = (WallpaperApplication) RuntimeEnvironment.getApplication();
        assertSame(app, AppContext.get());
        assertEquals(Arrays.asList("AppOpened_All=app.wallpaper", "AppOpened_First=app.wallpaper",
                "Account_Download=account"), RecordingAnalytics.events.subList(0, 3));
        // Only the fourth event's name is checked, not its value.
        assertEquals("Phone_Brand", RecordingAnalytics.events.get(3).split("=")[0]);

        // a later start of the app
        RecordingAnalytics.events.clear();
        // The first open is already recorded, so this start logs AppOpened_All alone.
        app.onCreate();
        assertEquals(Arrays.asList("AppOpened_All=app.wallpaper"), RecordingAnalytics.events);
    }
}
