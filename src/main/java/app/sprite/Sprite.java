/*
 * Defines the base particle sprite: a cell of a sprite sheet whose motion, scaling, bounds and
 * layout are delegated to a ParticleBehavior. The behavior reads and writes the sprite's public
 * fields, so those fields are state shared with it. A caller sets up size through layout or
 * applyLayout, then calls move or respawn each step and draw to paint the cell chosen by column
 * and frame, optionally rotated about the bounds' centre.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import app.bitmaps.SpriteBitmaps;
import app.util.PaintFactory;
import app.particles.ParticleBehavior;

public class Sprite {
    public float x;
    public float y;

    public float depth;
    /**
     * Passed to SpriteBitmaps along with the behavior to choose which cached bitmap to draw.
     */
    public float cacheSize = 4.0f;
    public float velocityX = 2.0f;

    public SpriteSize size;
    public int pixelWidth = 0;
    public int pixelHeight = 0;
    /**
     * Starts at 0, so layout sees no size change until pixelScale is given a value.
     */
    public float pixelScale = 0;
    public float speedScale=1.0f;
    public float velocityY;
    public float columnStep;
    public float drawOffsetX;
    public float drawOffsetY;

    public float zoom=1.0f;

    public int frame;
    /**
     * Fallback row used by setFrame when it is given an out-of-range frame.
     */
    private int startIndex;

    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public RectF bounds = new RectF();

    private boolean focused=false;

    public ParticleBehavior behavior;

    public float pulseScale=1.0f;
    /**
     * Static counter shared by every sprite, so start indices are handed out in order of
     * construction across all instances.
     */
    private static int instanceCount;

    public int sizeVariation=25;
    public float speed;

    public float lifeLeft=0.0f;

    public float rotation=0.0f;

    public float column;
    public int swayRange;

    public float swayCenterX;
    public float maxOffset;
    public boolean clockwise=true;
    public float extraRotationStep=0.0f;

    /**
     * Reused across draws so rotating does not allocate a new matrix each frame.
     */
    private Matrix rotationMatrix = new Matrix();

    public Sprite(SpriteSize spriteSize, ParticleBehavior behavior) {
        this.size = spriteSize;
        this.behavior = behavior;
        // initMotion runs before the start column is set and initScale after the start index, so
        // the behavior sees the size and behavior fields already assigned.
        behavior.initMotion(this);
        column = PaintFactory.startColumn(this.size.columns);
        // Each new sprite takes the next row as its start index, wrapping after the last row.
        startIndex = instanceCount++;
        // The wrap compares against this sprite's own row count, so sprites with different row
        // counts can leave startIndex at or above their rows; setFrame reduces it then.
        if(instanceCount==this.size.rows) {
            instanceCount=0;
        }
        behavior.initScale(this);
    }

    public boolean isLastFrame() {
        // True once the integer column reaches the last column of the sheet, e.g. column 3.7 with
        // 4 columns.
        return (int)column>=size.columns-1;
    }

    public void move(RectF rectF) {
        behavior.move(this, rectF);
    }
    public void respawn(RectF rectF) {
        behavior.respawn(this, rectF);
    }

    public void draw(Canvas canvas) {
        Bitmap b = SpriteBitmaps.getParticleBitmap(behavior, cacheSize);
        RectF rectF = behavior.getBounds(this);

        // The bounds are fetched before this check, so behavior.getBounds still runs on a skipped
        // frame.
        if(b == null || b.isRecycled()) return;

        // The rotation pivot is the centre of the behavior's bounds, so the bitmap turns in place.
        if(rotation!=0) {
            float centerX = rectF.width() / 2.0f + rectF.left;
            float centerY = rectF.height() / 2.0f + rectF.top;
            rotationMatrix.setRotate(rotation, centerX, centerY);
            // setMatrix replaces the canvas matrix rather than adding to it, and it is reset to
            // identity after drawing so later draws are not rotated.
            canvas.setMatrix(rotationMatrix);
        }
        canvas.drawBitmap(b,
                new Rect((int) column * size.cellWidth,
                        frame * size.cellHeight,
                        ((int) column + 1) * size.cellWidth,
                        (frame + 1) * size.cellHeight),
                rectF,
                PaintFactory.getBitmapPaint());
        if(rotation!=0) {
            canvas.setMatrix(null);
        }
    }

    public void setFrame(int i) {
        // An out-of-range frame falls back to the start index, wrapped into the row count.
        if(i<0 || i>=size.rows) {
            if (startIndex < 0) {
                startIndex = 0;
            } else if (startIndex >= size.rows) {
                if (size.rows > 0) {
                    startIndex = startIndex % size.rows;
                } else {
                    startIndex = 0;
                }
            }
            i = startIndex;
        }
        frame = i;
    }

    public void setOffset(float x, float y) {
    }

    public void layout(int x, int y, int width) {
        // Skips the resize when the scaled width is unchanged or cellWidth is 0. Integer division
        // keeps the cell's aspect ratio: width 100 with a 50x40 cell gives height 80.
        if((int)(width*pixelScale)!=pixelWidth && size.cellWidth!=0) {
            int height = (width * size.cellHeight) / size.cellWidth;
            pixelWidth = (int)(width * pixelScale);
            pixelHeight = (int)(height * pixelScale);
        }
        // Centres the sprite on the given point, e.g. point 300 with pixelWidth 200 gives x = 200.
        this.x = x - (pixelWidth / 2);
        this.y = y - (pixelHeight / 2);
    }

    public void setFocus(boolean b, float dx, float dy) {
        focused = b;
        if (!focused) {
            zoom= 1.0f;
        } else {
            // Zoom grows with the summed offsets: dx 1 and dy 1 give 0.75 + 0.5 = 1.25, while dx 1
            // and dy -1 cancel to 0.75.
            zoom= 0.75f + Math.abs((dx + dy)/4.0f);
        }
    }

    public void setWidth(int width) {
    }

    public void setSizeVariation(int percent) {
        sizeVariation = percent;
        // The behavior re-applies scale so the new percentage takes effect at once.
        behavior.initScale(this);
    }

    public void setSpeedScale(float speedScale) {
        this.speedScale = speedScale;
    }

    public void applyLayout(int width, RectF area, float offsetX, float offsetY, RectF bounds) {
        // Bounds are stored before the behavior lays out, so the behavior can read them.
        this.bounds = bounds;
        behavior.layout(this, width, area, offsetX, offsetY);
    }

    public static class SpriteSize {
        public int cellWidth;
        public int cellHeight;
        public int columns;
        public int rows;

        public SpriteSize(int w, int h, int c, int r) {
            cellWidth = w;
            cellHeight = h;
            columns = c;
            rows = r;
        }
    }
}
