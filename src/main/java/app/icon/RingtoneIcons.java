/*
 * Looks up notification ringtone titles by list position and builds two 96-pixel icons, one
 * scattering sprites from an asset sheet and one showing a tinted resource image. The ringtone
 * cursor, the sprite sheet and the prepared icon are cached in static fields on first use and
 * never rebuilt. Both icon builders reset the shared IconPainter paint and tint it before drawing.
 */
package app.icon;

import android.graphics.Canvas;
import android.graphics.RectF;

import core.AppContext;
import config.DeviceSpec;
import app.util.BitmapLoader;
import app.util.PaintFactory;
import app.wallpaper.DrawableRes;

public class RingtoneIcons {

    private static android.database.Cursor ringtoneCursor;
    private static android.graphics.Bitmap cachedIcon;
    private static android.graphics.Bitmap touchBitmap;

    public static String getRingtoneTitle(int position) {
        // Position 0 stands for OFF, so position n reads cursor row n - 1.
        if (position == 0) return "OFF";
        if (ringtoneCursor == null) {
            android.media.RingtoneManager manager = new android.media.RingtoneManager(AppContext.get());
            manager.setType(android.media.RingtoneManager.TYPE_NOTIFICATION);
            // The cursor is queried only once and kept open, and titles are read from its column
            // 1.
            ringtoneCursor = manager.getCursor();
        }
        if (ringtoneCursor == null) return "OFF";
        try {
            ringtoneCursor.moveToPosition(position - 1);
            return ringtoneCursor.getString(1);
        } catch (NullPointerException e) {
            e.printStackTrace();
            return "OFF";
        }
    }

    public static android.graphics.Bitmap drawTouchIcon(int magicValue) {
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();

        int columns = DeviceSpec.getTouchColumns();
        int rows = DeviceSpec.getTouchRows();
        float targetWidth = (float) (columns * 96);
        float targetHeight = (float) (rows * 96);

        if (touchBitmap == null) {
            // The sheet is loaded once at the device's columns × rows of 96-pixel cells and kept,
            // even if those counts change later.
            touchBitmap = BitmapLoader.loadAsset("magic_touch.lwp", (int) targetWidth, (int) targetHeight);
        }

        if (touchBitmap != null) {
            float bitmapWidth = (float) touchBitmap.getWidth();
            float cellWidth = bitmapWidth / columns;
            float cellHeight = (float) touchBitmap.getHeight() / rows;
            // This keeps each sprite at its cell's aspect ratio with a fixed width of 28.8, which
            // is 30% of the icon, so square cells give 28.8 by 28.8.
            float iconSize = (cellHeight / cellWidth) * 28.800001f;

            // An out-of-range row picks a random one
            int magicIndex = magicValue;
            if (magicIndex < 0 || magicIndex >= rows) {
                magicIndex = PaintFactory.nextInt(DeviceSpec.getTouchRows());
            }

            float marginX = 14.400001f;
            for (int i = 0; i < 40; i++) {
                float randomRangeX = PaintFactory.nextFloat(67.2f);
                // marginX cancels the added 14.4, so startX is the random value alone, and 67.2
                // plus the 28.8 sprite width is 96, the icon width. With square cells, startY
                // likewise reduces to its random value.
                float startX = 14.400001f + randomRangeX - marginX;
                float randomRangeY = PaintFactory.nextFloat(67.2f);
                float startY = 14.400001f + randomRangeY - (iconSize / 2.0f);
                // Only the column varies per sprite, and every sprite shares the row chosen above.
                int randomColumn = PaintFactory.nextInt(DeviceSpec.getTouchColumns());

                android.graphics.Rect src = new android.graphics.Rect(
                    (int) (cellWidth * randomColumn),
                    (int) (cellHeight * magicIndex),
                    (int) (cellWidth * (randomColumn + 1)),
                    (int) (cellHeight * (magicIndex + 1))
                );
                RectF dest = new RectF(startX, startY, startX + 28.800001f, startY + iconSize);

                // The primary-tinted glow goes down first, 1 pixel right and down, so the untinted
                // sprite drawn next covers it except at the edge.
                IconPainter.drawGlowBitmap(canvas, touchBitmap, src, dest);
                canvas.drawBitmap(touchBitmap, src, dest, PaintFactory.getDefaultPaint());
            }
        }
        return bitmap;
    }

    public static android.graphics.Bitmap drawCachedIcon(int insetType) {
        loadCachedIcon();
        android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
        if (bitmap == null) return null;
        Canvas canvas = new Canvas(bitmap);
        IconPainter.resetPaint();
        // The accent tint must come after the reset, or resetPaint would replace it.
        IconPainter.applyTint(true);
        // Type 0 draws into (14.4, 14.4, 81.6, 81.6), and any other type fills all 96 pixels.
        float inset = IconPainter.insetFor(insetType);
        float width = (float) bitmap.getWidth();
        float height = (float) bitmap.getHeight();
        // loadCachedIcon leaves cachedIcon null when allocation fails; the icon is then left blank.
        if (cachedIcon != null) canvas.drawBitmap(cachedIcon, null, new RectF(inset, inset, width - inset, height - inset), IconPainter.paint);
        return bitmap;
    }

    private static void loadCachedIcon() {
        if (cachedIcon == null) {
            android.graphics.Bitmap bitmap = IconPainter.createIconBitmap();
            if (bitmap == null) return;
            Canvas canvas = new Canvas(bitmap);
            // drawSquareBitmap fits the resource image with a 10% inset and the primary tint,
            // which drawCachedIcon later recolours with the accent. If the resource gives no
            // bitmap, the blank bitmap is still cached.
            IconPainter.drawSquareBitmap(canvas, 96, IconPainter.loadDrawableBitmap(DrawableRes.TOUCH_ICON));
            cachedIcon = bitmap;
        }
    }
}
