/*
 * Draws one background bitmap stretched into a target rect and fires a shuffle callback on a
 * timer. updateBitmap swaps in the bitmap and its rects under a lock and derives pixel margins
 * from the primary rect. setOffset turns a normalized parallax offset into pixels using those
 * margins, so it should follow updateBitmap. run() rebuilds the target rect from the rect, margins
 * and offset, then checks the shuffle interval. The draw methods read the target rect and take the
 * same lock, so updateBitmap cannot recycle a bitmap in the middle of a draw.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import app.core.Logger;

public class BackgroundRenderer implements Runnable {
    protected int width;
    protected int height;
    private RectF primaryRect = new RectF();
    private RectF secondaryRect = new RectF();
    /**
     * Where the bitmap is drawn; rebuilt on every run() call.
     */
    private RectF targetRect = new RectF();
    private float marginX;
    private float marginY;
    private float offsetX;
    private float offsetY;
    /**
     * -1 marks that the shuffle timer has not started.
     */
    private long lastShuffleTime = -1;
    private int expand;
    private long intervalMillis;
    private Runnable onShuffle;
    private int shuffleChoice;
    /**
     * Guards the bitmap field between updateBitmap and the draw methods.
     */
    private final Object lock = new Object();
    private Bitmap bitmap;

    public RectF getPrimaryRect() {
        return primaryRect;
    }

    public RectF getSecondaryRect() {
        return secondaryRect;
    }

    /**
     * The unlocked checks skip work cheaply, and they repeat inside the lock because updateBitmap
     * may have replaced or recycled the bitmap in between.
     */
    public void drawBackground(Canvas canvas) {
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        synchronized (lock) {
            if (bitmap == null) {
                return;
            }

            if (bitmap.isRecycled()) {
                return;
            }

            try {
                canvas.drawBitmap(bitmap, null, targetRect, null);
            } catch (Exception exception) {
                Logger.log(exception);
            }

        }
    }

    /**
     * Here bitmap is the parameter, so the field is not used; the lock only orders this draw
     * against updateBitmap recycling.
     */
    public void drawBitmap(Canvas canvas, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        if (bitmap.isRecycled()) {
            return;
        }

        synchronized (lock) {
            if (bitmap.isRecycled()) {
                return;
            }

            try {
                canvas.drawBitmap(bitmap, null, targetRect, null);
            } catch (RuntimeException exception) {
                Logger.log(exception);
            }

        }
    }

    public void updateBitmap(Bitmap src, int margin, RectF primaryRect, RectF secondaryRect) {
        synchronized (lock) {
            // Takes over src: a null or recycled src clears the field, and the previous bitmap is
            // recycled unless it is src itself. Rects are copied, so callers may reuse their own.
            Bitmap oldBitmap = bitmap;

            if (src != null && !src.isRecycled()) {
                bitmap = src;
            } else {
                bitmap = null;
            }

            if (oldBitmap != null && !oldBitmap.isRecycled() && oldBitmap != src) {
                oldBitmap.recycle();
            }

            this.primaryRect.set(primaryRect);
            this.secondaryRect.set(secondaryRect);
        }

        // margin is given in thousandths of the rect size
        float factor = margin / 1000.0F;

        // E.g. margin 50 on a 1000 px wide rect gives a 50 px margin on each side.
        marginX = factor * this.primaryRect.width();
        marginY = factor * this.primaryRect.height();
    }

    public BackgroundRenderer setHeight(int height) {
        this.height = height;

        return this;
    }

    public BackgroundRenderer setExpand(int n) {
        expand = n;

        return this;
    }

    public void startShuffle(Integer shuffleChoice, Runnable onShuffle) {
        if (shuffleChoice == null) {
            return;
        }

        this.onShuffle = onShuffle;
        this.shuffleChoice = shuffleChoice;

        // Set only once, so repeated calls do not restart the timer.
        if (lastShuffleTime == -1) {
            lastShuffleTime = System.currentTimeMillis();
        }

        intervalMillis = BackgroundAssets.getShuffleInterval(shuffleChoice);
    }

    public BackgroundRenderer setWidth(int width) {
        this.width = width;

        return this;
    }

    public BackgroundRenderer setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX * marginX;
        this.offsetY = offsetY * marginY;

        return this;
    }

    @Override
    public void run() {
        // With expand on, the rect grows by the margin on each side and shifts by the offset; e.g.
        // left 0, margin 50 and offset 25 give left -25.
        if (expand != 0) {
            targetRect.set(primaryRect.left - marginX + offsetX,
                    primaryRect.top - marginY + offsetY,
                    primaryRect.right + marginX + offsetX,
                    primaryRect.bottom + marginY + offsetY
            );
        } else {
            targetRect.set(primaryRect);
        }

        // Choice 0 disables shuffling.
        if (shuffleChoice == 0) {
            return;
        }

        long elapsed = System.currentTimeMillis() - lastShuffleTime;

        // The timestamp resets before the callback, so the next shuffle waits a full interval even
        // when onShuffle is null.
        if (elapsed - intervalMillis > 0) {
            lastShuffleTime = System.currentTimeMillis();

            if (onShuffle == null) {
                return;
            }

            onShuffle.run();
        }
    }
}
