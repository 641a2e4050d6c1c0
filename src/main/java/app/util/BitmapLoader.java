package app.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import config.DeviceSpec;
import core.AppContext;
import core.WallpaperStore;

/**
 * Loads asset bitmaps decoded near a wanted size.
 */
public class BitmapLoader {

    /**
     * A new bitmap of the asset, subsampled by the largest power of two that keeps it at least
     * w x h; null if the asset is missing.
     */
    public static Bitmap loadAsset(String name, int w, int h) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass reads only the size, without decoding any pixels.
        options.inJustDecodeBounds = true;
        try (InputStream in = AppContext.get().getAssets().open(name)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
        int sampleSize = 1;
        // For a 4000x3000 asset wanted at 1080x800: 2 gives 2000x1500, which fits, but 4 gives
        // 1000 wide, which is under 1080, so the sample size is 2.
        while (options.outWidth / (sampleSize * 2) >= w && options.outHeight / (sampleSize * 2) >= h) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The stream is opened again because the first pass used up the one before.
        try (InputStream in = AppContext.get().getAssets().open(name)) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    /** A new bitmap of background style, built-in ones decoded near w x h. */
    public static Bitmap loadByIndex(int style, int w, int h) {
        // Indexes below DeviceSpec.count() are built-in assets. The rest are added images, loaded
        // without the size hint.
        if (style < DeviceSpec.count()) {
            return loadAsset(WallpaperStore.find(style).name, w, h);
        }
        return WallpaperStore.loadStyleBitmap(style);
    }
}
