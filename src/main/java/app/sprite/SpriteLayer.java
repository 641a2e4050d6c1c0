/*
 * Defines a background layer that draws one cell of the layer bitmap, chosen by its integer column
 * and its row, into bounds computed by the shared ParticleUpdater. The updater sets its speed at
 * construction, advances it through update and resizes it, reading and writing the layer's public
 * fields as shared state.
 */
package app.sprite;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.DisplayMetrics;

import app.core.BitmapCache;
import app.util.PaintFactory;
import app.particles.ParticleUpdater;

public class SpriteLayer {

    public int row;
    public GridSize grid;
    public float columnStep;
    public float column;
    public float x;
    public float y;
    public int pixelWidth = 0;
    public int pixelHeight = 0;
    public float scale = 1.0f;

    /**
     * Every layer uses the same ParticleUpdater.INSTANCE, so layers share one updater.
     */
    ParticleUpdater renderer;

    protected DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    public RectF bounds = new RectF();

    public SpriteLayer(GridSize gridSize) {
        renderer = ParticleUpdater.INSTANCE;
        grid = gridSize;
        // Speed is initialised before the start column is chosen from the grid's column count.
        renderer.initSpeed(this);
        column = PaintFactory.startColumn(grid.columns);
    }

    public void update(RectF bounds) {
        renderer.update(this, bounds);
    }

    public void draw(Canvas canvas) {
        Bitmap b = BitmapCache.getLayerBitmap();
        // Drawing is skipped when the layer bitmap is missing or recycled.
        if (b == null || b.isRecycled()) return;

        // The destination rectangle is taken from the updater on each draw, not from bounds
        // directly.
        canvas.drawBitmap(b,
                new Rect((int) column * grid.cellWidth,
                        row * grid.cellHeight,
                        ((int) column + 1) * grid.cellWidth,
                        (row + 1) * grid.cellHeight),
                renderer.getBounds(this),
                PaintFactory.getBitmapPaint());
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;

    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void resize(int width, RectF area, RectF bounds) {
        // Bounds are stored before the updater resizes, so it can read the new area.
        this.bounds = bounds;
        renderer.resize(this, width, area);
    }

    public static class GridSize {
        public int cellWidth;
        public int cellHeight;
        public int columns;
        public int rows;

        public GridSize(int w, int h, int c, int r) {
            cellWidth = w;
            cellHeight = h;
            columns = c;
            rows = r;
        }
    }
}
