/*
 * Draws a user text filled with a mirrored pattern bitmap and tinted by a color filter, placed at
 * one of several anchor positions in the view. Each setter stores its setting and reruns the
 * dependent steps in a fixed order: text size, measured bounds, pattern bitmap, then anchor. The
 * pattern needs non-empty bounds and the anchor centers on them. setText and setViewSize replay
 * that chain, and draw only paints at the stored position. A '+' in the text splits it into lines.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import app.core.Logger;

public class TextLayer {
    /**
     * Baseline start of the first line, set by setAnchor.
     */
    private int x;
    private int y;
    private Typeface typeface = Typeface.DEFAULT;
    private float textSize;
    private float computedTextSize;
    private String text = "";
    /**
     * Flag 0x1 is Paint.ANTI_ALIAS_FLAG.
     */
    private Paint paint = new Paint(0x1);
    private int color;
    /**
     * Bounds of the first line only, as measured by measureBounds.
     */
    private Rect bounds;
    private int anchorIndex;
    private int colorIndex;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private int typefaceIndex;
    private int bitmapIndex;
    private int viewWidth;
    private int viewHeight;

    public TextLayer() {
        this.paint.setFakeBoldText(true);
        this.bounds = new Rect();
    }

    // Lines are separated by '+' and drawn stepping diagonally
    public void drawMultiline(Canvas canvas, String text, int startX, int startY, Paint paint) {
        String[] parts = text.split("\\+");

        int currentX = startX;
        int currentY = startY;

        for (String part : parts) {
            canvas.drawText(part, currentX, currentY, paint);
            currentY = (int) ((float) currentY + (-paint.ascent() + paint.descent()));
            currentX = (int) ((float) currentX + (-paint.ascent() + paint.descent()));
        }
    }

    // Measures only the first line of the text
    public void measureBounds(Paint paint, String text, Rect bounds) {
        // For "ab+cd" only "ab" is measured, so the anchor centers on the first line.
        String[] parts = text.split("\\+");

        String part = text;

        if (parts.length >= 1) {
            part = parts[0];
        }

        paint.getTextBounds(part, 0, part.length(), bounds);
    }

    public void draw(Canvas canvas) {
        if (canvas == null) {
            return;
        }

        if (text == null) {
            return;
        }

        if (text.equals("")) {
            return;
        }

        drawMultiline(canvas, text, x, y, paint);
    }

    public void update() {
    }

    /**
     * Keeps the aspect ratio; e.g. a 200x100 bitmap at width 1000 gives 1000x500. When a new
     * bitmap is returned the input is recycled, so the caller gives it up.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, int width) {
        if (bitmap == null) {
            return null;
        }

        float scale = (float) width / (float) bitmap.getWidth();
        int height = Math.round((float) bitmap.getHeight() * scale);

        // A non-positive width, or a height that rounds to 0, returns the input untouched.
        if (width <= 0 || height <= 0) {
            return bitmap;
        }

        Bitmap result = null;

        try {
            result = Bitmap.createScaledBitmap(bitmap, width, height, true);
        } catch (Exception exception) {
            Logger.log(exception);
            exception.printStackTrace();

            return bitmap;
        }

        if (result != bitmap) {
            bitmap.recycle();
        }

        return result;
    }

    public void setColor(Integer choice) {
        if (choice == null) {
            return;
        }

        colorIndex = choice;
        color = WallpaperUtils.getColorForIndex(choice);

        // LightingColorFilter multiplies each channel by 0x99 out of 0xFF and adds the chosen
        // color; e.g. a white pixel's channel becomes 153 plus that channel of the color, capped
        // at 255.
        int lightColor = 0x999999;

        paint.setColorFilter(new LightingColorFilter(lightColor, color));
    }

    public void setBitmap(Integer choice) {
        if (choice == null) {
            return;
        }

        bitmapIndex = choice;

        Bitmap loadedBitmap = WallpaperUtils.loadBitmapFor(choice);
        Bitmap objectToRecycle = null;

        // The old bitmap is recycled only after the swap and only when a different one was loaded.
        if (loadedBitmap != bitmap) {
            objectToRecycle = bitmap;
        }

        if (loadedBitmap == null || loadedBitmap.isRecycled()) {
            bitmap = null;
        } else {
            bitmap = loadedBitmap;
        }

        // The pattern is built only once the text has non-empty bounds, so setting it before any
        // text leaves the shader unchanged.
        if (bitmap != null && bounds.height() > 0 && bounds.width() > 0) {
            Bitmap previousScaledBitmap = scaledBitmap;

            scaledBitmap = scaleBitmap(bitmap, viewWidth);

            paint.setShader(
                    new BitmapShader(scaledBitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR));

            if (previousScaledBitmap != scaledBitmap && previousScaledBitmap != null && !previousScaledBitmap.isRecycled()) {
                previousScaledBitmap.recycle();
            }
        }

        if (objectToRecycle != null && !objectToRecycle.isRecycled()) {
            objectToRecycle.recycle();
        }
    }

    public void setAnchor(Integer choice) {
        if (choice == null) {
            return;
        }

        anchorIndex = choice;

        PointF anchor = WallpaperUtils.computeAnchor(choice, viewWidth, viewHeight, bounds.width(), bounds.height());

        // y is a baseline, so half the height is added; e.g. anchor (500, 300) with 200x40 bounds
        // gives x 400 and y 320.
        x = (int) anchor.x - bounds.width() / 2;
        y = (int) anchor.y + bounds.height() / 2;
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;

        // Text size depends on view width, so the whole chain reruns.
        setTextSize(textSize);
        setBitmap(bitmapIndex);
        setAnchor(anchorIndex);
    }

    public void setText(String value) {
        text = value;

        // Null is stored as the empty string, which draw skips.
        if (value == null) {
            text = "";
        }

        measureBounds(paint, text, bounds);

        setTextSize(textSize);
        setBitmap(bitmapIndex);
        setAnchor(anchorIndex);
    }

    public void setTextSize(Float size) {
        if (size == null) {
            return;
        }

        textSize = size;

        // The size is a fraction scaled by view width, so a width of 0 gives size 0.
        computedTextSize = WallpaperUtils.computeTextSize(size, viewWidth);

        paint.setTextSize(computedTextSize);

        measureBounds(paint, text, bounds);
        setBitmap(bitmapIndex);
        setAnchor(anchorIndex);
    }

    public void setTypeface(Integer id) {
        if (id == null) {
            return;
        }

        typefaceIndex = id;
        typeface = WallpaperUtils.loadTypefaceFor(id);

        // The chosen typeface is always made bold, on top of the fake bold set in the constructor.
        paint.setTypeface(Typeface.create(typeface, Typeface.BOLD));

        measureBounds(paint, text, bounds);

        setTextSize(textSize);
        setBitmap(bitmapIndex);
        setAnchor(anchorIndex);
    }
}
