/*
 * Logs a throwable at error level with its stack trace, under one tag.
 */
package app.core;

import android.util.Log;

public class Logger {
    private static final String TAG = "Wallpaper";

    public static void log(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
