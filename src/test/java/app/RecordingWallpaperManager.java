// Stand-in for the device's wallpaper service, registered for every Robolectric run in
// robolectric.properties: Robolectric 4.18.1's own WallpaperManager shadow names
// android.app.wallpaper.WallpaperDescription, which the SDK 35 jar lacks, so every call through it
// fails. This one keeps a copy of the bitmap that is set, for a caller to read.
package app;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(WallpaperManager.class)
public class RecordingWallpaperManager {
    /** A copy of the last bitmap set as the wallpaper. */
    public static Bitmap wallpaper;

    @Implementation
    protected int setBitmap(Bitmap full, Rect visibleCropHint, boolean allowBackup, int which) {
        // The bitmap is copied, so recycling or changing the caller's bitmap leaves the record
        // intact; the copy is immutable.
        wallpaper = full.copy(Bitmap.Config.ARGB_8888, false);
        // A non-zero id reports success to the caller.
        return 1;
    }
}
