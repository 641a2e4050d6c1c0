/*
 * Builds clock preview icons. A face drawable is rendered once when the class loads and reused by
 * the position and size icons. Full clock previews are made from per-clock background layers plus
 * three hands set to a random time. Previews of real clocks are cached on first request, while
 * option 0 (the empty preview) is redrawn on every call. Each loaded layer is recycled right after
 * drawing, so only the composed icon is kept.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import app.wallpaper.DrawableRes;
import config.DeviceSpec;
import app.util.BitmapLoader;

import java.util.Locale;
import java.util.Random;

public class ClockFaces {
    /**
     * Set once in the static block below; it stays null if no icon bitmap could be made at class
     * load.
     */
    private static Bitmap baseFace;
    /**
     * Sized to DeviceSpec.getClockCount() on first use; slot k holds the preview of the assets
     * under folder clock k.
     */
    private static Bitmap[] clockFrames;

    static {
        IconPainter.resetPaint();
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        baseFace = createIconBitmap;
        if (createIconBitmap != null) {
            IconPainter.drawSquareBitmap(new Canvas(baseFace), 96, IconPainter.loadDrawableBitmap(DrawableRes.clockFace));
        }
    }

    /**
     * For real clocks i starts at 1 and reads folder clock(i-1); i of 0 draws the empty-option
     * drawable instead.
     */
    private static Bitmap drawClock(int i) {
        IconPainter.resetPaint();
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        if (i == 0) {
            IconPainter.drawCenteredBitmap(canvas, 96, 96, 0.2f, IconPainter.loadDrawableBitmap(DrawableRes.emptyOption));
        } else {
            int clockIndex = i - 1;
            // Entries 0 to 2 are stacked background layers and entries 3 to 5 are the hour, minute
            // and second hands, so the array needs at least six names.
            String[] parts = DeviceSpec.clockParts;
            Bitmap layer0 = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[0]), 96, 96);
            if (layer0 != null) {
                canvas.drawBitmap(layer0, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), (Paint) null);
                layer0.recycle();
            }
            Bitmap layer1 = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[1]), 96, 96);
            if (layer1 != null) {
                canvas.drawBitmap(layer1, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), (Paint) null);
                layer1.recycle();
            }
            Bitmap layer2 = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[2]), 96, 96);
            if (layer2 != null) {
                canvas.drawBitmap(layer2, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 96.0f), (Paint) null);
                layer2.recycle();
            }
            // Random time shown by the preview hands
            Random random = new Random();
            int seconds = random.nextInt(60);
            int minutes = random.nextInt(60);
            int hours = random.nextInt(12);
            RectF rectF = new RectF();
            Matrix matrix = new Matrix();
            Bitmap hourHand = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[3]), 96, 96);
            if (hourHand != null) {
                // The hand is scaled to the full icon height with its width kept in proportion,
                // then centred. For example, a 20x200 asset gets width 9.6 and left 43.2.
                float handWidth = (96.0f / hourHand.getHeight()) * hourHand.getWidth();
                float left = (96.0f - handWidth) / 2.0f;
                rectF.set(left, 0.0f, handWidth + left, 96.0f);
                // Angle is (minutes/6 + hours*10)*3, which is 30 degrees per hour plus 0.5 per
                // minute. At 3:30 this gives (5 + 30)*3 = 105 degrees about the centre (48, 48).
                matrix.setRotate(((minutes / 6.0f) + (hours * 10)) * 3.0f, 48.0f, 48.0f);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(hourHand, (Rect) null, rectF, (Paint) null);
                // Setting the matrix back to identity stops this rotation from carrying over to
                // the next hand.
                matrix.setRotate(0.0f);
                canvas.setMatrix(matrix);
                hourHand.recycle();
            }
            Bitmap minuteHand = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[4]), 96, 96);
            if (minuteHand != null) {
                float handWidth = (96.0f / minuteHand.getHeight()) * minuteHand.getWidth();
                float left = (96.0f - handWidth) / 2.0f;
                rectF.set(left, 0.0f, handWidth + left, 96.0f);
                // Angle is (seconds/30 + minutes*2)*3, which is 6 degrees per minute plus 0.1 per
                // second. At 15 minutes 30 seconds this gives (1 + 30)*3 = 93 degrees.
                matrix.setRotate(((seconds / 30.0f) + (minutes * 2)) * 3.0f, 48.0f, 48.0f);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(minuteHand, (Rect) null, rectF, (Paint) null);
                matrix.setRotate(0.0f);
                canvas.setMatrix(matrix);
                minuteHand.recycle();
            }
            Bitmap secondHand = BitmapLoader.loadAsset(String.format(Locale.US, "clocks/clock%d/%s", Integer.valueOf(clockIndex), parts[5]), 96, 96);
            if (secondHand != null) {
                float handWidth = (96.0f / secondHand.getHeight()) * secondHand.getWidth();
                float left = (96.0f - handWidth) / 2.0f;
                rectF.set(left, 0.0f, left + handWidth, 96.0f);
                // The pivot is the centre of the hand rectangle; for a full-height rectangle
                // centred across the icon, that is (48, 48).
                matrix.setRotate(seconds * 6.0f, (rectF.width() / 2.0f) + rectF.left, (rectF.height() / 2.0f) + rectF.top);
                canvas.setMatrix(matrix);
                canvas.drawBitmap(secondHand, (Rect) null, rectF, (Paint) null);
                matrix.setRotate(0.0f);
                canvas.setMatrix(matrix);
                secondHand.recycle();
            }
        }
        return createIconBitmap;
    }

    /**
     * Precondition: i must lie in 0..getClockCount()-1. Slot i caches drawClock(i+1), which reads
     * folder clock i.
     */
    private static Bitmap getClockFrame(int i) {
        if (clockFrames == null) {
            clockFrames = new Bitmap[DeviceSpec.getClockCount()];
        }
        if (clockFrames[i] == null) {
            clockFrames[i] = drawClock(i + 1);
        }
        return clockFrames[i];
    }

    public static Bitmap drawPositionIcon(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        IconPainter.applyTextColor();
        IconPainter.paint.setStyle(Paint.Style.FILL);
        IconPainter.drawDots(canvas, IconPainter.paint, i, createIconBitmap.getWidth());
        // The clock takes 40% of the icon side. The same position i is passed to the dot drawing
        // and to both alignment helpers.
        float size = createIconBitmap.getWidth() / 2.5f;
        float alignX = IconPainter.alignX(i, createIconBitmap.getWidth(), size);
        float alignY = IconPainter.alignY(i, createIconBitmap.getHeight(), size, 1);
        canvas.drawBitmap(baseFace, new Rect(0, 0, baseFace.getWidth(), baseFace.getHeight()), new RectF(alignX, alignY, alignX + size, alignY + size), IconPainter.paint);
        return createIconBitmap;
    }

    public static Bitmap drawSizeIcon(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        IconPainter.applyTint(true);
        float insetFor = IconPainter.insetFor(i);
        canvas.drawBitmap(baseFace, (Rect) null, new RectF(insetFor, insetFor, createIconBitmap.getWidth() - insetFor, createIconBitmap.getHeight() - insetFor), IconPainter.paint);
        return createIconBitmap;
    }

    /**
     * Option n above 0 maps to cache slot n-1, whose image comes from folder clock(n-1).
     */
    public static Bitmap getClockImage(int i) {
        if (i == 0) {
            return drawClock(i);
        }
        return getClockFrame(i - 1);
    }
}
