/*
 * Renders 96-pixel preview icons for actor options, either from a single sprite or from cells of a
 * sprite sheet. The sprite methods share a base sprite that is built on first use and the shared
 * IconPainter paint. They tint that paint and paint a glow under each copy. The sheet methods
 * share a sheet that is loaded on first use and split into a grid whose size comes from
 * DeviceSpec. If a cache can't be built, the methods return the blank icon bitmap rather than
 * null.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import app.wallpaper.DrawableRes;
import config.DeviceSpec;
import app.util.BitmapLoader;
import app.util.PaintFactory;

public class ActorSprites extends BasePreview {
    /**
     * Decoded once at columns*96 by rows*96 pixels and reused by every later sheet call.
     */
    private static Bitmap actorSheet;
    /**
     * Drawable rendered square into an icon bitmap by loadBaseSprite; stays null until that
     * succeeds.
     */
    private static Bitmap baseSprite;

    /**
     * For i equal to 1, draws three half-size copies in a triangle: one centred along the top (x
     * 24 to 72) and two side by side across the bottom half. Any other value draws one copy
     * centred at 24..72 on both axes.
     */
    public static Bitmap drawTiledIcon(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        IconPainter.applyTint(true);
        loadBaseSprite();
        if (baseSprite == null) {
            return createIconBitmap;
        }
        if (i != 1) {
            RectF rectF = new RectF(24.0f, 24.0f, 72.0f, 72.0f);
            // The glow is painted first so the sprite lands on top of it.
            IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF);
            canvas.drawBitmap(baseSprite, (Rect) null, rectF, IconPainter.paint);
        } else {
            RectF rectF2 = new RectF(24.0f, 0.0f, 72.0f, 48.0f);
            IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF2);
            canvas.drawBitmap(baseSprite, (Rect) null, rectF2, IconPainter.paint);
            RectF rectF3 = new RectF(0.0f, 48.0f, 48.0f, 96.0f);
            IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF3);
            canvas.drawBitmap(baseSprite, (Rect) null, rectF3, IconPainter.paint);
            RectF rectF4 = new RectF(48.0f, 48.0f, 96.0f, 96.0f);
            IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF4);
            canvas.drawBitmap(baseSprite, (Rect) null, rectF4, IconPainter.paint);
        }
        return createIconBitmap;
    }

    public static Bitmap drawSprite(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        loadBaseSprite();
        if (baseSprite == null) {
            return createIconBitmap;
        }
        IconPainter.applyTint(true);
        // The inset is taken from all four sides, so a larger inset gives a smaller sprite centred
        // in the icon.
        float insetFor = IconPainter.insetFor(i);
        RectF rectF = new RectF(insetFor, insetFor, createIconBitmap.getWidth() - insetFor, createIconBitmap.getHeight() - insetFor);
        IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF);
        canvas.drawBitmap(baseSprite, (Rect) null, rectF, IconPainter.paint);
        return createIconBitmap;
    }

    public static Bitmap drawCorners(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        IconPainter.applyTint(true);
        loadBaseSprite();
        if (baseSprite == null) {
            return createIconBitmap;
        }
        float size;
        float offset;
        // Option 0 gives two copies of equal size, 55% of the side each, overlapping between 45%
        // and 55%. Any other value shrinks the top-left copy to 35% and lets the bottom-right copy
        // run from 25% to the edge, which is 75% of the side.
        if (i == 0) {
            size = 0.55f;
            offset = 0.45f;
        } else {
            size = 0.35f;
            offset = 0.25f;
        }
        RectF rectF = new RectF(0.0f, 0.0f, createIconBitmap.getWidth() * size, createIconBitmap.getHeight() * size);
        RectF rectF2 = new RectF(createIconBitmap.getWidth() * offset, createIconBitmap.getHeight() * offset, createIconBitmap.getWidth(), createIconBitmap.getHeight());
        // Both glows are painted before either sprite, so neither glow covers the other copy.
        IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF);
        IconPainter.drawGlowBitmap(canvas, baseSprite, (Rect) null, rectF2);
        canvas.drawBitmap(baseSprite, (Rect) null, rectF, IconPainter.paint);
        canvas.drawBitmap(baseSprite, (Rect) null, rectF2, IconPainter.paint);
        return createIconBitmap;
    }

    /**
     * Draws row i of the sheet's middle column, so i picks the row. The glow flag adds a glow pass
     * beneath the cell.
     */
    public static Bitmap drawActor(int i, boolean glow) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        int columns = DeviceSpec.getActorColumns();
        int rows = DeviceSpec.getActorRows();
        if (actorSheet == null) {
            actorSheet = BitmapLoader.loadAsset("actor.lwp", columns * 96, rows * 96);
        }
        Bitmap bitmap = actorSheet;
        if (bitmap == null) {
            return createIconBitmap;
        }
        // Cell size is measured from the decoded sheet instead of assumed to be 96, because the
        // loaded sheet can differ from the requested size.
        float cellWidth = (float) bitmap.getWidth() / columns;
        float cellHeight = (float) actorSheet.getHeight() / rows;
        // Example: 120x80 cells give halfDiff 20 and scale 0.8, so insetY is 16. The cell is drawn
        // into 0..96 by 16..80, which keeps its 3:2 shape.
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
        // Integer division takes the right one of the two central columns when the count is even;
        // 4 columns give column 2, and 5 columns give column 2 too.
        int column = columns / 2;
        if (column < 0) {
            column = 0;
        }
        // Source rectangle in sheet pixels. Row i must be below rows, or the rectangle runs past
        // the bottom of the sheet.
        Rect rect = new Rect((int) (column * cellWidth), (int) (i * cellHeight), (int) ((column + 1) * cellWidth), (int) ((i + 1) * cellHeight));
        RectF rectF = new RectF(insetX, insetY, 96 - insetX, 96 - insetY);
        if (glow) {
            IconPainter.drawGlowBitmap(canvas, actorSheet, rect, rectF);
        }
        canvas.drawBitmap(actorSheet, rect, rectF, PaintFactory.getBitmapPaint());
        return createIconBitmap;
    }

    /**
     * Uses the same inset math as drawActor but draws an outline pass instead of a glow. Because
     * the cell is chosen at random, repeated calls can show different cells.
     */
    public static Bitmap drawActorFrame() {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        int columns = DeviceSpec.getActorColumns();
        int rows = DeviceSpec.getActorRows();
        if (actorSheet == null) {
            actorSheet = BitmapLoader.loadAsset("actor.lwp", columns * 96, rows * 96);
        }
        Bitmap bitmap = actorSheet;
        if (bitmap == null) {
            return createIconBitmap;
        }
        float cellWidth = (float) bitmap.getWidth() / columns;
        float cellHeight = (float) actorSheet.getHeight() / rows;
        float halfDiff = Math.abs(cellWidth - cellHeight) / 2.0f;
        float scale = 96 / cellWidth;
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
        // Cell chosen by nextInt for both axes instead of a fixed row.
        int column = PaintFactory.nextInt(columns);
        int row = PaintFactory.nextInt(rows);
        Rect rect = new Rect((int) (column * cellWidth), (int) (row * cellHeight), (int) ((column + 1) * cellWidth), (int) ((row + 1) * cellHeight));
        RectF rectF = new RectF(insetX, insetY, 96 - insetX, 96 - insetY);
        IconPainter.drawOutlineBitmap(canvas, actorSheet, rect, rectF);
        canvas.drawBitmap(actorSheet, rect, rectF, PaintFactory.getBitmapPaint());
        return createIconBitmap;
    }

    /**
     * Returns early when the sprite already exists or no icon bitmap can be made. In the second
     * case the field stays null and the next call tries again.
     */
    private static void loadBaseSprite() {
        Bitmap bitmap;
        if (baseSprite != null || (bitmap = IconPainter.createIconBitmap()) == null) {
            return;
        }
        IconPainter.drawSquareBitmap(new Canvas(bitmap), 96, IconPainter.loadDrawableBitmap(DrawableRes.actorSprite));
        baseSprite = bitmap;
    }
}
