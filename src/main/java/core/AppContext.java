package core;

import android.content.Context;

/**
 * The Application context, set once by the app's Application class.
 */
public class AppContext {
    private static Context context;

    public static void set(Context appContext) {
        context = appContext;
    }

    /**
     * Null until set runs; getAppId throws before then.
     */
    public static Context get() {
        return context;
    }

    public static String getAppId() {
        return context.getPackageName();
    }
}
