/*
 * Produces preview bitmaps for layer options: icon choices, a decoration cell from a sprite sheet,
 * frame images, and tall 96x153 previews stacked from layer assets. Layers are looked up first in
 * the shared "layers/" folder and then in a per-set "layersN/" folder. The static layerAvailable
 * flag records the outcome so later loads can skip the shared folder. The decoration sheet is
 * decoded once and kept; other assets are loaded per call and recycled after drawing.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import app.wallpaper.DrawableRes;
import app.wallpaper.StyleIds;
import config.DeviceSpec;
import core.AppContext;
import app.util.BitmapLoader;
import app.util.PaintFactory;

import java.util.Locale;

public class LayerImages extends BasePreview {
    /**
     * Starts true. It is cleared when a shared-folder layer is missing, so later loads go straight
     * to the per-set folder. It is set true again after a shared-folder load succeeds or after
     * both folders fail.
     */
    private static boolean layerAvailable = true;
    /**
     * Decoded once at columns*96 by rows*96 pixels and reused by later calls.
     */
    private static Bitmap decorationBitmap = null;

    /**
     * Option 1 shows the alternate icon drawable; any other value shows the default one.
     */
    public static Bitmap drawIcon(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        if (i != 1) {
            IconPainter.drawInsetSquareBitmap(canvas, 96, true, IconPainter.loadDrawableBitmap(DrawableRes.iconDefault));
        } else {
            IconPainter.drawInsetSquareBitmap(canvas, 96, true, IconPainter.loadDrawableBitmap(DrawableRes.iconAlternate));
        }
        return createIconBitmap;
    }

    /**
     * Draws row i of the decoration sheet's middle column, inset on the shorter axis so a
     * non-square cell fits the icon. The glow flag adds a glow pass beneath the cell. Returns the
     * blank icon if the sheet can't be loaded.
     */
    public static Bitmap drawDecoration(int i, boolean glow) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        int columns = DeviceSpec.getDecorationColumns();
        int rows = DeviceSpec.getDecorationRows();
        if (decorationBitmap == null) {
            decorationBitmap = BitmapLoader.loadAsset("decoration.lwp", columns * 96, rows * 96);
        }
        Bitmap bitmap = decorationBitmap;
        if (bitmap != null) {
            float cellWidth = (float) bitmap.getWidth() / columns;
            float cellHeight = (float) decorationBitmap.getHeight() / rows;
            float halfDiff = Math.abs(cellWidth - cellHeight) / 2.0f;
            float scale = 96 / cellWidth;
            // Letterbox the non-square cell inside the 96x96 icon
            float insetX = 0.0f;
            float insetY;
            if (cellWidth > cellHeight) {
                insetY = halfDiff * scale;
            } else if (cellHeight > cellWidth) {
                insetX = halfDiff * scale;
                insetY = 0.0f;
            } else {
                insetY = 0.0f;
            }
            // Integer division gives column 2 for both 4 and 5 columns.
            int column = columns / 2;
            if (column < 0) {
                column = 0;
            }
            Rect rect = new Rect((int) (column * cellWidth), (int) (i * cellHeight), (int) ((column + 1) * cellWidth), (int) ((i + 1) * cellHeight));
            RectF rectF = new RectF(insetX, insetY, 96 - insetX, 96 - insetY);
            if (glow) {
                IconPainter.drawGlowBitmap(canvas, decorationBitmap, rect, rectF);
            }
            canvas.drawBitmap(decorationBitmap, rect, rectF, PaintFactory.getBitmapPaint());
            return createIconBitmap;
        }
        return createIconBitmap;
    }

    /**
     * Options other than 0 return frame asset i-1 directly. Option 0 reads frame 0 only for its
     * size and draws the empty-option drawable centred on a blank bitmap of that size. Returns
     * null when either that asset or the bitmap can't be obtained.
     */
    public static Bitmap drawFrame(int i) {
        IconPainter.resetPaint();
        if (i != 0) {
            return BitmapLoader.loadAsset(String.format(Locale.US, "frames/frame%d.lwp", Integer.valueOf(i - 1)), 96, 153);
        }
        Bitmap frame = BitmapLoader.loadAsset(String.format(Locale.US, "frames/frame%d.lwp", Integer.valueOf(i)), 96, 153);
        if (frame == null) {
            return null;
        }
        Bitmap createBitmap = IconPainter.createBitmap(frame.getWidth(), frame.getHeight());
        frame.recycle();
        if (createBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createBitmap);
        IconPainter.drawCenteredBitmap(canvas, frame.getWidth(), frame.getHeight(), 0.3f, IconPainter.loadDrawableBitmap(DrawableRes.emptyOption));
        return createBitmap;
    }

    /**
     * Draws layer i over a shadow on a tall bitmap. It reads the shared folder while the flag
     * allows, otherwise set layerSet. If the layer is missing from both folders, the tall bitmap
     * is returned blank.
     */
    public static Bitmap drawLayer(int i, int layerSet, Integer extra) {
        Bitmap bitmap;
        Bitmap createTallBitmap = IconPainter.createTallBitmap();
        if (createTallBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createTallBitmap);
        IconPainter.resetPaint();
        IconPainter.paint.setAntiAlias(true);
        Paint paint = IconPainter.paint;
        paint.setColor(AppContext.get().getResources().getColor(StyleIds.layerTint));
        if (layerAvailable) {
            bitmap = BitmapLoader.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", Integer.valueOf(i)), 96, 153);
        } else {
            bitmap = null;
        }
        // A null from the shared folder clears the flag and retries under layersN, with N equal to
        // layerSet.
        if (bitmap == null) {
            layerAvailable = false;
            bitmap = BitmapLoader.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", Integer.valueOf(layerSet), Integer.valueOf(i)), 96, 153);
        } else {
            layerAvailable = true;
        }
        if (bitmap == null) {
            layerAvailable = true;
        } else {
            IconPainter.drawShadowBitmap(canvas, bitmap, 96.0f, 153.0f);
            // The tint is applied again after the shadow pass, which draws with the same shared
            // paint.
            IconPainter.paint.setColor(AppContext.get().getResources().getColor(StyleIds.layerTint));
            canvas.drawBitmap(bitmap, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 153.0f), IconPainter.paint);
            bitmap.recycle();
        }
        return createTallBitmap;
    }

    /**
     * Draws background i, then stacks each layer of set i on top in index order. It stops at the
     * first layer missing from both folders and keeps what was drawn so far.
     */
    public static Bitmap drawLayers(int i) {
        Bitmap bitmap;
        Bitmap layer;
        Bitmap createTallBitmap = IconPainter.createTallBitmap();
        if (createTallBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createTallBitmap);
        IconPainter.resetPaint();
        Paint paint = IconPainter.paint;
        paint.setAntiAlias(true);
        paint.setColor(AppContext.get().getResources().getColor(StyleIds.layerTint));
        Bitmap background = BitmapLoader.loadByIndex(i, 96, 153);
        if (background != null) {
            canvas.drawBitmap(background, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 153.0f), paint);
            background.recycle();
        }
        // Only sets below getLayerSetCount get layers. Other indexes, or a layer count of zero or
        // less, show just the background.
        int layerCount = DeviceSpec.getLayerCount();
        if (i >= DeviceSpec.getLayerSetCount() || layerCount <= 0) {
            return createTallBitmap;
        }
        IconPainter.resetPaint();
        // While the flag is set, each index is tried in the shared folder first. Once one index
        // falls back, the rest of the loop goes straight to layers(i).
        for (int index = 0; index < layerCount; index++) {
            if (layerAvailable) {
                bitmap = BitmapLoader.loadAsset(String.format(Locale.US, "layers/layer%d.lwp", Integer.valueOf(index)), 96, 153);
            } else {
                bitmap = null;
            }
            if (bitmap == null) {
                layerAvailable = false;
                layer = BitmapLoader.loadAsset(String.format(Locale.US, "layers%d/layer%d.lwp", Integer.valueOf(i), Integer.valueOf(index)), 96, 153);
            } else {
                layerAvailable = true;
                layer = bitmap;
            }
            if (layer == null) {
                // Resetting the flag lets the next call try the shared folder again.
                layerAvailable = true;
                return createTallBitmap;
            }
            canvas.drawBitmap(layer, (Rect) null, new RectF(0.0f, 0.0f, 96.0f, 153.0f), paint);
            layer.recycle();
        }
        return createTallBitmap;
    }

    /**
     * Maps 0, 1 and 2 to "2D", "3D" and "4D"; any other value gives an empty string.
     */
    public static String getDimensionName(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    return "";
                }
                return "4D";
            }
            return "3D";
        }
        return "2D";
    }

    /**
     * Maps 0 through 4 to labels from "never" to "1 week"; any other value gives an empty string.
     */
    public static String getUpdateIntervalLabel(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            return "";
                        }
                        return "1 week";
                    }
                    return "1 day";
                }
                return "1 hour";
            }
            return "30 min";
        }
        return "never";
    }
}
