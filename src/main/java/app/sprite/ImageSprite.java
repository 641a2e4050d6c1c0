/*
 * Defines an image sprite that draws one sprite-sheet cell from the image bitmap, shifted by an
 * offset scaled into pixels. Its size comes from setWidth, which keeps the cell's aspect ratio.
 */
package app.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import app.bitmaps.SpriteBitmaps;
import app.util.PaintFactory;
import app.particles.ParticleBehavior;

/**
 * Uses the drifting behaviour and draws into its own position rectangle instead of the behaviour's
 * bounds.
 */
public class ImageSprite extends Sprite {

    /**
     * Offsets are stored already multiplied by pixelScale, so draw adds them straight to x and y.
     */
    private float offsetX =1.0f;
    private float offsetY=1.0f;

    public ImageSprite(Sprite.SpriteSize spriteSize) {
        super(spriteSize, ParticleBehavior.drifting);
    }

    @Override
    public void draw(Canvas canvas) {
        // The source cell is picked by the integer part of column and by frame, so frame selects
        // the row of the sheet.
        Bitmap b = SpriteBitmaps.getImageBitmap(cacheSize);

        canvas.drawBitmap(b,
                new Rect((int) column * size.cellWidth,
                        frame * size.cellHeight,
                        ((int) column + 1) * size.cellWidth,
                        (frame + 1) * size.cellHeight),
                new RectF(x+offsetX, y + offsetY, pixelWidth + x + offsetX, pixelHeight + y + offsetY),
                PaintFactory.getBitmapPaint());
    }

    @Override
    public void setOffset(float x, float y) {
        // Uses pixelScale as it is now, so calling this before pixelScale is set stores a stale
        // offset.
        offsetX = x * pixelScale;
        offsetY = y * pixelScale;
    }

    @Override
    public void setWidth(int width) {
        // Only recomputes when the scaled width changes, and skips a zero cellWidth to avoid
        // dividing by zero. For example, width 100, cell 50x40 and pixelScale 2 give height 80, so
        // the size becomes 200x160 pixels.
        if((int)(width*pixelScale)!=pixelWidth && size.cellWidth!=0) {
            int height = ( width * size.cellHeight) / size.cellWidth;
            pixelWidth = (int)(width * pixelScale);
            pixelHeight = (int)(height * pixelScale);
        }
    }
}
