/*
 * Provides the drawing helpers behind 96-pixel preview icons. It allocates ARGB_8888 bitmaps,
 * turns drawable resources into bitmaps, and fits and insets bitmaps into squares. It also draws
 * dot grids and centred labels, and paints offset copies for shadow, glow and outline effects.
 * Most drawing goes through the shared static paint, which the helpers and their callers first
 * reset with resetPaint and then recolour with applyTint or applyTextColor. That order matters,
 * because a tint or text size left by one icon carries into the next unless the paint is reset.
 * The shadow, glow and outline helpers use two separate lazily built paints, so they leave the
 * shared one untouched.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;

import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import core.AppContext;
import app.common.FontUtil;
import app.core.Logger;
import app.util.PaintFactory;
import app.wallpaper.StyleIds;

public class IconPainter {

    private static Paint primaryTintPaint;
    private static Paint secondaryTintPaint;
    /**
     * Its colour, style, filter, text size and typeface persist between calls and between icon
     * classes until resetPaint copies the default settings back.
     */
    static Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private static void ensurePrimaryTint() {
        if (primaryTintPaint == null) {
            primaryTintPaint = new Paint();
            primaryTintPaint.setAntiAlias(true);
            int color = AppContext.get().getResources().getColor(StyleIds.primaryColor);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            // Alpha 150 of 255 is about 59%, so SRC_ATOP keeps each pixel's alpha and blends that
            // share of the primary colour over the bitmap's own colours, giving a translucent tint
            // rather than a flat fill. The paint is built only once, so the colour is read only on
            // first use.
            primaryTintPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(150, r, g, b), PorterDuff.Mode.SRC_ATOP));
        }
    }

    private static void ensureSecondaryTint() {
        if (secondaryTintPaint == null) {
            secondaryTintPaint = new Paint();
            secondaryTintPaint.setAntiAlias(true);
            int color = AppContext.get().getResources().getColor(StyleIds.accentColor);
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            secondaryTintPaint.setColorFilter(new PorterDuffColorFilter(Color.argb(150, r, g, b), PorterDuff.Mode.SRC_ATOP));
        }
    }

    public static void drawCenteredBitmap(Canvas canvas, int bitmapWidth, int bitmapHeight, float padding, Bitmap bitmap) {
        drawFittedBitmap(canvas, bitmapWidth, bitmapHeight, padding, bitmap, false);
    }

    public static void drawFittedBitmap(Canvas canvas, int bitmapWidth, int bitmapHeight, float padding, Bitmap bitmap, boolean useSecondary) {
        RectF bounds;
        resetPaint();
        if (bitmap == null) return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        applyTint(useSecondary);
        float left = padding * bitmapWidth;
        // Integer division means a 96 by 153 canvas has slack 57 and top 28, and with padding 0.1
        // the bounds become (9.6, 37.6, 86.4, 115.4), a 76.8-pixel square. A canvas wider than it
        // is tall gives a negative top.
        float top = (bitmapHeight - bitmapWidth) / 2;
        bounds = new RectF(left, left + top, bitmapWidth - left, (bitmapHeight - left) - top);
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawBitmap(bitmap, src, bounds, paint);
    }

    static void drawSquareBitmap(Canvas canvas, int size, Bitmap bitmap) {
        drawInsetSquareBitmap(canvas, size, false, bitmap);
    }

    static void drawInsetSquareBitmap(Canvas canvas, int size, boolean useSecondary, Bitmap bitmap) {
        resetPaint();
        if (bitmap == null) return;
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        applyTint(useSecondary);
        // Example: a 200 by 100 bitmap on a 96 square fits to (0, 24, 96, 72), and the 9.6 inset
        // on every side gives (9.6, 33.6, 86.4, 62.4).
        RectF fitted = fitRect(bitmap, size, size);
        float inset = size * 0.1f;
        Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        RectF dest = new RectF(fitted.left + inset, fitted.top + inset, fitted.right - inset, fitted.bottom - inset);
        canvas.drawBitmap(bitmap, src, dest, paint);
    }

    // Draws a 3x3 dot grid, leaving out the cell selected by style
    static void drawDots(Canvas canvas, Paint dotPaint, int style, float iconSize) {
        for (int col = 0; col < 3; col++) {
            for (int row = 0; row < 3; row++) {
                // The skipped cell is the one where row * 3 + col equals style, so a style outside
                // 0 to 8 skips none and all nine dots are drawn.
                if (!(style == 0 && col == 0 && row == 0)
                        && !(style == 1 && col == 1 && row == 0)
                        && !(style == 2 && col == 2 && row == 0)
                        && !(style == 3 && col == 0 && row == 1)
                        && !(style == 4 && col == 1 && row == 1)
                        && !(style == 5 && col == 2 && row == 1)
                        && !(style == 6 && col == 0 && row == 2)
                        && !(style == 7 && col == 1 && row == 2)
                        && !(style == 8 && col == 2 && row == 2)) {
                    // On a 96-pixel icon the cells are 32 pixels, the dot centres fall at 16, 48
                    // and 80, and the radius is 4.
                    float cellSize = iconSize / 3.0f;
                    canvas.drawCircle((col + 0.5f) * cellSize, (row + 0.5f) * cellSize, iconSize / 24.0f, dotPaint);
                }
            }
        }
    }

    public static void drawShadowBitmap(Canvas canvas, Bitmap bitmap, float width, float height) {
        ensurePrimaryTint();
        // The offset is truncated to whole pixels, so a 96-wide bitmap shifts 3 pixels right and
        // down rather than 3.84, and it keeps its size.
        float offset = (int) (width * 0.04f);
        canvas.drawBitmap(bitmap, null, new RectF(offset, offset, width + offset, height + offset), primaryTintPaint);
    }

    public static void drawGlowBitmap(Canvas canvas, Bitmap bitmap, Rect src, RectF target) {
        ensurePrimaryTint();
        // The glow is the same size as the target, shifted by 4% of its width truncated, which is
        // 1 pixel for a 28.8-wide sprite. RingtoneIcons draws the sprite over it afterwards.
        float offset = (int) (target.width() * 0.04f);
        RectF glowRect = new RectF(target.left + offset, target.top + offset, target.right + offset, target.bottom + offset);
        canvas.drawBitmap(bitmap, src, glowRect, primaryTintPaint);
    }

    public static void drawOutlineBitmap(Canvas canvas, Bitmap bitmap, Rect src, RectF target) {
        ensureSecondaryTint();
        float offset = (int) (target.width() * 0.04f);
        // The outline is not shifted but grows by the offset on all four sides, so the
        // accent-tinted copy shows around an image drawn at the target.
        RectF outlineRect = new RectF(target.left - offset, target.top - offset, target.right + offset, target.bottom + offset);
        canvas.drawBitmap(bitmap, src, outlineRect, secondaryTintPaint);
    }

    public static void drawLabel(Canvas canvas, float textSize, String label, boolean useSecondary) {
        // No reset happens here, so callers must call resetPaint first. With an opaque tint
        // colour, the filter from applyTint sets the final text colour rather than applyTextColor.
        paint.setStyle(Paint.Style.FILL);
        applyTextColor();
        applyTint(useSecondary);
        paint.setTextSize(textSize);
        paint.setTypeface(FontUtil.getTypeface());
        float textWidth = paint.measureText(label);
        // 48 is the centre of a 96-pixel icon, and the baseline sits half a text size below it, so
        // 32-pixel text has its baseline at 64.
        float x = 48.0f - (textWidth / 2.0f);
        float y = ((float) 48) + (textSize / 2.0f);
        canvas.drawText(label, x, y, paint);
    }

    public static Bitmap loadDrawableBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(AppContext.get(), resId);
        try {
            if (drawable instanceof BitmapDrawable) {
                return ((BitmapDrawable) drawable).getBitmap();
            } else if (drawable instanceof VectorDrawableCompat || (drawable instanceof VectorDrawable)) {
                // A null drawable, or any type other than these, gives null. Vectors are
                // rasterised at their intrinsic size, and running out of memory is logged and also
                // returns null.
                Bitmap vectorBitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(vectorBitmap);
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                return vectorBitmap;
            }
            return null;
        } catch (OutOfMemoryError e) {
            Logger.log(e);
            e.printStackTrace();
            return null;
        }
    }

    public static RectF fitRect(Bitmap bitmap, int targetWidth, int targetHeight) {
        RectF boundary;
        if (targetHeight <= 0 || targetWidth <= 0) {
            boundary = new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight());
        } else {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float scaleX = (float) targetWidth / width;
            float scaleY = (float) targetHeight / height;
            // A zero or negative target returns the bitmap's own bounds unscaled. Otherwise the
            // smaller scale makes the whole bitmap fit and the spare space is split evenly; for
            // example, 200 by 100 into 96 by 96 gives scale 0.48 and (0, 24, 96, 72).
            float scale = Math.min(scaleX, scaleY);
            float scaledWidth = width * scale;
            float scaledHeight = height * scale;
            float left = (targetWidth - scaledWidth) / 2.0f;
            float top = (targetHeight - scaledHeight) / 2.0f;
            return new RectF(left, top, left + scaledWidth, top + scaledHeight);
        }
        return boundary;
    }

    static float insetFor(int insetType) {
        // Only type 0 gets a margin, since 14.4 is 15% of 96 and leaves a 67.2-pixel image; every
        // other type fills the icon.
        if (insetType != 0) {
            return 0.0f;
        }
        return 14.400001f;
    }

    public static Bitmap createIconBitmap() {
        return createBitmap(96, 96);
    }

    public static Bitmap createBitmap(int width, int height) {
        try {
            return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError e) {
            Logger.log(e);
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap createTallBitmap() {
        return createBitmap(96, 153);
    }

    // Positions 0-8 form a 3x3 grid: left column at 0, right column at the far edge
    static float alignX(int alignment, float width, float content) {
        // Positions 1, 4, 7 and any value outside 0 to 8 are centred. With width 96 and content
        // 25.26, the right column gives 70.74 and the centre 35.37.
        if (alignment == 0 || alignment == 3 || alignment == 6) {
            return 0.0f;
        }
        if (alignment == 2 || alignment == 5 || alignment == 8) {
            return width - content;
        }
        return (width - content) / 2.0f;
    }

    static float alignY(int alignment, float height, float content, int position) {
        // Rows 0 to 2 are top, 6 to 8 bottom, and all others middle. Position -1 gives content,
        // height and (height + content) / 2, which suits text baselines (25.26, 96 and 60.63 for
        // height 96 and content 25.26), while position 1 gives 0, height - content and (height -
        // content) / 2.
        if (alignment == 0 || alignment == 1 || alignment == 2) {
            float top = content / 2.0f;
            return top - (top * position);
        } else if (alignment == 6 || alignment == 7 || alignment == 8) {
            float top = content / 2.0f;
            return height - top + (top * (-1.0f) * position);
        } else {
            return (height - (content * position)) / 2.0f;
        }
    }

    static void resetPaint() {
        paint.set(PaintFactory.getDefaultPaint());
    }

    static void applyTextColor() {
        paint.setColor(AppContext.get().getResources().getColor(StyleIds.primaryColor));
    }

    static void applyTint(boolean useSecondary) {
        // A new filter is built on each call. With an opaque colour, SRC_ATOP keeps the drawn
        // pixels' alpha and takes that colour, so shapes become flat silhouettes.
        if (useSecondary) {
            paint.setColorFilter(new PorterDuffColorFilter(AppContext.get().getResources().getColor(StyleIds.accentColor), PorterDuff.Mode.SRC_ATOP));
        } else {
            paint.setColorFilter(new PorterDuffColorFilter(AppContext.get().getResources().getColor(StyleIds.primaryColor), PorterDuff.Mode.SRC_ATOP));
        }
    }
}
