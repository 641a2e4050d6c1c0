package app.core;

import android.graphics.Bitmap;

import java.util.Locale;

import app.util.PaintFactory;
import config.DeviceSpec;

/**
 * The sprite sheets, loaded once from assets and shared, and the clock and frame bitmaps, loaded
 * new on each call for a caller that owns them.
 */
public class BitmapCache {
    /**
     * Loaded on first use and kept for the process; callers share these, so none may recycle them.
     */
    private static Bitmap decorationSheet;
    private static Bitmap elementSheet;
    private static Bitmap touchSheet;

    /** The decoration sheet. */
    public static synchronized Bitmap getDecorationSheet() {
        // A missing asset leaves the field null, so the next call tries the load again.
        if (decorationSheet == null) {
            decorationSheet = PaintFactory.loadBitmap("decoration.lwp");
        }
        return decorationSheet;
    }

    public static Bitmap getLayerBitmap() {
        return getDecorationSheet();
    }

    /** The element sheet. */
    public static synchronized Bitmap getElementSheet() {
        if (elementSheet == null) {
            elementSheet = PaintFactory.loadBitmap("actor.lwp");
        }
        return elementSheet;
    }

    /** The magic-touch sheet. */
    public static synchronized Bitmap getTouchSheet() {
        if (touchSheet == null) {
            touchSheet = PaintFactory.loadBitmap("magic_touch.lwp");
        }
        return touchSheet;
    }

    /**
     * If the element sheet asset is missing, the sheet is null and this throws
     * NullPointerException.
     */
    public static int getSpriteSheetWidth() {
        return getElementSheet().getWidth();
    }

    public static int getSpriteSheetHeight() {
        return getElementSheet().getHeight();
    }

    public static int getImageSheetWidth() {
        return getTouchSheet().getWidth();
    }

    public static int getImageSheetHeight() {
        return getTouchSheet().getHeight();
    }

    /** New bitmaps of the parts of clock theme (0-based), in DeviceSpec.clockParts order. */
    public static Bitmap[] getClockBitmaps(int theme) {
        Bitmap[] bitmaps = new Bitmap[DeviceSpec.clockParts.length];
        for (int i = 0; i < bitmaps.length; i++) {
            // Theme 2 reads clocks/clock2/<part> for each part name. Locale.US keeps the digits
            // ASCII whatever the device language.
            bitmaps[i] = PaintFactory.loadBitmap(String.format(Locale.US, "clocks/clock%d/%s", theme, DeviceSpec.clockParts[i]));
        }
        return bitmaps;
    }

    /** A new bitmap of frame choice (choice n is frames/frame(n-1)); null for 0, no frame. */
    public static Bitmap getBitmap(int frameChoice) {
        if (frameChoice == 0) {
            return null;
        }
        // Choice 3 loads frames/frame2.lwp. The caller owns the new bitmap.
        return PaintFactory.loadBitmap(String.format(Locale.US, "frames/frame%d.lwp", frameChoice - 1));
    }
}
