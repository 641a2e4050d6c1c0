package app.bitmaps;

import android.graphics.Bitmap;

import app.core.BitmapCache;
import app.particles.ParticleBehavior;

/**
 * The sheets sprites draw from. Every behaviour and size draws from the one shared sheet, whose
 * size SpriteFactory divides into cells.
 */
public class SpriteBitmaps {

    /** The element sheet. */
    public static Bitmap getParticleBitmap(ParticleBehavior behavior, float cacheSize) {
        // The sheet is shared by every caller, so a caller must not recycle it or draw into it.
        return BitmapCache.getElementSheet();
    }

    /** The magic-touch sheet. */
    public static Bitmap getImageBitmap(float cacheSize) {
        return BitmapCache.getTouchSheet();
    }
}
