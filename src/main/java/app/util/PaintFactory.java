package app.util;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Random;

import config.DeviceSpec;
import core.AppContext;

/**
 * Shared random numbers, paints, bitmap and typeface loading, and the background rectangles.
 */
public class PaintFactory {
    /**
     * One generator shared by every caller in the process.
     */
    private static final Random random = new Random();
    /**
     * Shared paints: a caller that changes colour or alpha changes them for everyone.
     */
    private static final Paint defaultPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private static final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    /** The font families of the typeface choices, in choice order. */
    private static final String[] FAMILIES = {"sans-serif", "serif", "monospace", "cursive"};

    public static int nextInt(int n) {
        // n must be positive, or Random throws IllegalArgumentException.
        return random.nextInt(n);
    }

    public static float nextFloat(float max) {
        // In [0, max); max itself is never returned.
        return random.nextFloat() * max;
    }

    public static boolean nextBoolean() {
        return random.nextBoolean();
    }

    /** A random first column of a sprite sheet row, so sprites do not animate in step. */
    public static int startColumn(int columns) {
        return random.nextInt(columns);
    }

    public static int randomIndex(List<?> list) {
        // An empty list throws, because nextInt(0) does.
        return random.nextInt(list.size());
    }

    public static Paint getDefaultPaint() {
        return defaultPaint;
    }

    public static Paint getBitmapPaint() {
        return bitmapPaint;
    }

    /** A new bitmap of the asset, or null if it is missing. */
    public static Bitmap loadBitmap(String assetPath) {
        try (InputStream in = AppContext.get().getAssets().open(assetPath)) {
            // decodeStream also returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A new bitmap of the content, or null if it cannot be read. */
    public static Bitmap loadBitmap(Uri uri) {
        try (InputStream in = AppContext.get().getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** The file path behind a file or media Uri, or null when it has none. */
    public static String getRealPath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes ask the content resolver for the DATA column. try-with-resources skips a
        // null cursor, and then null is returned.
        try (Cursor cursor = AppContext.get().getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(MediaStore.Images.Media.DATA) >= 0) {
                return cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }

    public static Typeface loadTypeface(int choice) {
        // Only choices 0..3 are valid; any other throws ArrayIndexOutOfBoundsException.
        return Typeface.create(FAMILIES[choice], Typeface.NORMAL);
    }

    /**
     * The rect, centred on the w x h surface, that covers it with the bitmap kept at its aspect
     * ratio; the surface itself when there is no bitmap.
     */
    public static RectF fitBitmapRect(Bitmap bitmap, int w, int h) {
        if (bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0) {
            return new RectF(0, 0, w, h);
        }
        // The larger scale covers the surface, and the overflow is split evenly. A 1000x500 bitmap
        // on 1080x1920 gives scale 3.84, so 3840x1920 with left at -1380.
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        float width = bitmap.getWidth() * scale;
        float height = bitmap.getHeight() * scale;
        float left = (w - width) / 2f;
        float top = (h - height) / 2f;
        return new RectF(left, top, left + width, top + height);
    }

    /**
     * The particle area: a built-in style's particles keep to its picture's rect, those of an added
     * image (or no style) to the surface.
     */
    public static RectF styleRect(Integer style, RectF primary, int w, int h) {
        // A null style uses the whole surface. The value is unboxed only when it is not null.
        if (style != null && style < DeviceSpec.getStyleLimit()) {
            // A copy, so a caller can change it without moving primary.
            return new RectF(primary);
        }
        return new RectF(0, 0, w, h);
    }
}
