package app.wallpaper;

import android.graphics.Bitmap;

import core.WallpaperStore;

/**
 * Background bitmaps by style and the shuffle intervals.
 */
public class BackgroundAssets {
    /** Shuffle intervals in ms for the choices never, 30 min, 1 hour, 1 day, 1 week. */
    private static final long[] SHUFFLE_INTERVALS = {0L, 30 * 60 * 1000L, 60 * 60 * 1000L, 24 * 60 * 60 * 1000L, 7 * 24 * 60 * 60 * 1000L};

    /** A new bitmap of the style; the caller owns it. */
    public static Bitmap loadBackground(Integer style) {
        // A null style throws here when it is unboxed to int.
        return WallpaperStore.loadStyleBitmap(style);
    }

    /**
     * choice indexes SHUFFLE_INTERVALS, so it must be 0..4: 0 gives 0 ms, 3 gives 86,400,000 ms.
     */
    public static long getShuffleInterval(int choice) {
        return SHUFFLE_INTERVALS[choice];
    }
}
