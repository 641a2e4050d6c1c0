/*
 * Builds 96-pixel preview icons for text settings: a solid colour swatch, a cropped name image, a
 * letter placed on a dot grid to show alignment, and a sample label at one of two sizes. Name
 * images are loaded from assets, cropped once and kept in a static array indexed by image number.
 * That array is sized on first use from DeviceSpec.getNameImageCount. Each icon draws with the
 * shared IconPainter paint after resetting it.
 */
package app.icon;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

import java.util.Locale;

import core.AppContext;
import config.DeviceSpec;
import app.util.BitmapLoader;
import app.wallpaper.ArrayIds;
import app.wallpaper.StyleIds;

public class TextIcons {

    private static android.graphics.Bitmap[] cachedBitmaps;

    public static String getLabel(int index) {
        return "ABC";
    }

    public static android.graphics.Bitmap drawColorIcon(int colorIndex) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        // colorIndex must lie within the iconColors array, and Color.parseColor throws
        // IllegalArgumentException for a string it cannot read.
        String colorString = AppContext.get().getResources().getStringArray(ArrayIds.iconColors)[colorIndex];
        int color = Color.parseColor(colorString);
        IconPainter.paint.setAntiAlias(true);
        IconPainter.paint.setColor(color);
        canvas.drawARGB(0, 0, 0, 0);
        int size = 96;
        // The colour fills the whole icon, and no tint is applied after the reset.
        canvas.drawRect(new RectF(0.0f, 0.0f, size, size), IconPainter.paint);
        return bitmap;
    }

    public static android.graphics.Bitmap drawImageIcon(int index) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        android.graphics.Bitmap namedBitmap = loadNamedBitmap(index);
        if (namedBitmap != null) {
            IconPainter.paint.setAntiAlias(true);
            int color = AppContext.get().getResources().getColor(StyleIds.accentColor);
            IconPainter.paint.setColor(color);
            canvas.drawARGB(0, 0, 0, 0);
            // The cached image is scaled into the full 96 square.
            canvas.drawBitmap(namedBitmap, null, new android.graphics.Rect(0, 0, 96, 96), IconPainter.paint);
        }
        return bitmap;
    }

    private static android.graphics.Bitmap loadNamedBitmap(int index) {
        if (cachedBitmaps == null) {
            // index must stay below this count, or the array access throws.
            cachedBitmaps = new android.graphics.Bitmap[DeviceSpec.getNameImageCount()];
        }
        if (cachedBitmaps[index] == null) {
            android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
            // A failed allocation caches nothing, so a later call tries again.
            if (bitmap == null) return null;
            Canvas canvas = new Canvas(bitmap);
            IconPainter.resetPaint();
            // Locale.US keeps the number in ASCII digits whatever the device locale.
            String assetName = String.format(Locale.US, "yourname/yourname%d.lwp", index);
            int width = 96;
            int height = 96;
            android.graphics.Bitmap assetBitmap = BitmapLoader.loadAsset(assetName, width, height);
            if (assetBitmap != null) {
                // Crop a horizontally centered square from the asset
                android.graphics.Rect src = new android.graphics.Rect();
                src.top = 0;
                src.bottom = height;
                // Example: a 160-wide asset gives left 32 and right 128, and the full height of 96
                // is kept.
                src.left = (assetBitmap.getWidth() - width) / 2;
                src.right = src.left + width;
                canvas.drawBitmap(assetBitmap, src, new RectF(0.0f, 0.0f, bitmap.getWidth(), bitmap.getHeight()), null);
                // The asset is recycled once it has been copied, and the cropped copy is cached,
                // blank if the asset failed to load.
                assetBitmap.recycle();
            }
            cachedBitmaps[index] = bitmap;
        }
        return cachedBitmaps[index];
    }

    public static android.graphics.Bitmap drawLetterIcon(int style) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();

        float iconWidth = 96.0f;
        float iconHeight = 96.0f;
        float textSize = 25.263159f;
        float labelOffset = 6.3157897f;
        float textX = IconPainter.alignX(style, iconWidth, textSize);
        // labelOffset is a quarter of the text size. For style 0 the baseline is 25.26 - 6.32 =
        // 18.95 and the letter starts at x 6.32, while for style 8 these are 89.68 and 77.06, so
        // the A lands near the dot left out of that corner cell.
        float textY = IconPainter.alignY(style, iconHeight, textSize, -1) - labelOffset;
        IconPainter.applyTextColor();
        IconPainter.paint.setStyle(Paint.Style.FILL);
        // The dots and the letter share the primary text colour set just above.
        IconPainter.drawDots(canvas, IconPainter.paint, style, iconWidth);
        IconPainter.paint.setTextSize(textSize);
        IconPainter.paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText("A", textX + labelOffset, textY, IconPainter.paint);
        return bitmap;
    }

    public static android.graphics.Bitmap drawTextIcon(int sizeType) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        // Nonzero sizeType gives 48 px text, zero gives 32 px.
        float textSize = sizeType != 0 ? 96.0f * 0.5f : 96.0f / 3.0f;
        // drawLabel does not reset the paint itself, so the reset above is what clears the
        // previous icon's settings. The label is centred and tinted with the accent colour.
        IconPainter.drawLabel(canvas, textSize, "ABC", true);
        return bitmap;
    }
}
