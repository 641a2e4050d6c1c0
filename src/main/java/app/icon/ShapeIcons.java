/*
 * Builds 96-pixel preview icons for shape settings: line patterns chosen by type, and tiled or
 * inset copies of one shape image. That image is rendered once from a resource and cached in a
 * static field. Each builder resets the shared IconPainter paint and sets its tint before drawing,
 * because the paint keeps whatever the previous icon left.
 */
package app.icon;

import android.graphics.Canvas;
import android.graphics.RectF;

import app.wallpaper.DrawableRes;

public class ShapeIcons extends BasePreview {

    private static android.graphics.Bitmap cachedBitmap;

    public static android.graphics.Bitmap drawLineIcon(int lineType) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        IconPainter.applyTint(false);
        // The coordinates are fixed fractions of 96, for example 9.6 is 0.1, 28.8 is 0.3 and 86.4
        // is 0.9, so each pattern spans the icon in the same proportions. The primary tint colours
        // every stroke.
        IconPainter.paint.setStrokeWidth(4.0f);
        switch (lineType) {
            case 1:
                canvas.drawLine(28.800001f, 9.6f, 67.200005f, 38.4f, IconPainter.paint);
                canvas.drawLine(67.200005f, 38.4f, 28.800001f, 67.200005f, IconPainter.paint);
                canvas.drawLine(28.800001f, 67.200005f, 57.600002f, 86.4f, IconPainter.paint);
                break;
            case 2:
                canvas.drawLine(14.400001f, 24.0f, 81.600006f, 86.4f, IconPainter.paint);
                canvas.drawLine(81.600006f, 86.4f, 19.2f, 76.8f, IconPainter.paint);
                canvas.drawLine(19.2f, 76.8f, 91.200005f, 9.6f, IconPainter.paint);
                break;
            case 3:
                canvas.drawLine(19.2f, 28.800001f, 76.8f, 28.800001f, IconPainter.paint);
                canvas.drawLine(19.2f, 67.200005f, 76.8f, 67.200005f, IconPainter.paint);
                break;
            case 4:
                // This case draws three dots of radius 8 instead of lines: one at the top centre,
                // one at the lower left and one at the lower right.
                canvas.drawCircle(48.0f, 14.400001f, 8.0f, IconPainter.paint);
                canvas.drawCircle(14.400001f, 81.600006f, 8.0f, IconPainter.paint);
                canvas.drawCircle(86.4f, 72.0f, 8.0f, IconPainter.paint);
                break;
            // Type 0 and every value other than 1 to 4 fall through to this pattern.
            default:
                canvas.drawLine(48.0f, 9.6f, 86.4f, 38.4f, IconPainter.paint);
                canvas.drawLine(86.4f, 38.4f, 38.4f, 86.4f, IconPainter.paint);
                canvas.drawLine(38.4f, 86.4f, 9.6f, 57.600002f, IconPainter.paint);
                break;
        }
        return bitmap;
    }

    public static android.graphics.Bitmap drawTiledIcon(int tileType) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        IconPainter.applyTint(true);

        initCachedBitmap();
        if (cachedBitmap != null) {
            IconPainter.applyTint(true);
            // Nonzero types draw three half-size 48-pixel copies in a triangle, one centred on top
            // and two side by side below. Type 0 draws a single 48-pixel copy centred at (24, 24,
            // 72, 72).
            if (tileType != 0) {
                canvas.drawBitmap(cachedBitmap, null, new RectF(24.0f, 0.0f, 72.0f, 48.0f), IconPainter.paint);
                canvas.drawBitmap(cachedBitmap, null, new RectF(0.0f, 48.0f, 48.0f, 96.0f), IconPainter.paint);
                canvas.drawBitmap(cachedBitmap, null, new RectF(48.0f, 48.0f, 96.0f, 96.0f), IconPainter.paint);
            } else {
                canvas.drawBitmap(cachedBitmap, null, new RectF(24.0f, 24.0f, 72.0f, 72.0f), IconPainter.paint);
            }
        }
        return bitmap;
    }

    public static android.graphics.Bitmap drawInsetIcon(int insetType) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();

        initCachedBitmap();
        if (cachedBitmap != null) {
            IconPainter.applyTint(true);
            // Type 0 leaves a 14.4 margin, giving a 67.2-pixel image, and any other type stretches
            // the image to the full 96.
            float inset = IconPainter.insetFor(insetType);
            float width = (float) bitmap.getWidth();
            float height = (float) bitmap.getHeight();
            RectF dest = new RectF(inset, inset, width - inset, height - inset);
            canvas.drawBitmap(cachedBitmap, null, dest, IconPainter.paint);
        }
        return bitmap;
    }

    private static void initCachedBitmap() {
        if (cachedBitmap == null) {
            android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
            if (bitmap == null) return;
            Canvas canvas = new Canvas(bitmap);
            android.graphics.Bitmap drawableBitmap = IconPainter.loadDrawableBitmap(DrawableRes.SHAPE_ICON);
            int size = 96;
            // This fits the resource image into the 96 square with a 10% inset. If decoding fails
            // the bitmap stays blank, and that blank result is still cached, so the resource is
            // not read again.
            IconPainter.drawSquareBitmap(canvas, size, drawableBitmap);
            cachedBitmap = bitmap;
        }
    }
}
