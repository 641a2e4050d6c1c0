/*
 * Wraps one SpriteLayer that animates cells of the decoration sheet from BitmapCache. The
 * constructor builds it only when the sheet exists and DeviceSpec reports non-zero columns and
 * rows, and every other method returns early while it is absent. Size follows a device percent of
 * the shorter bounds side, the position comes from ResourceLookup using the index and style, and
 * run advances the animation inside drawRect.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import config.DeviceSpec;
import app.core.BitmapCache;
import app.sprite.SpriteLayer;

public class ResourceAnimator implements Runnable {

	protected RectF bounds = new RectF();
	protected RectF drawRect = new RectF();

	private SpriteLayer animator;
	private int index;
	private int style;
	private float rawSpeed;
	private float percent;
	private float speedFactor;
	protected int sizeValue;

	public ResourceAnimator() {
        int columns = DeviceSpec.getColumnCount();
        int rows = DeviceSpec.getRowCount();
        if (BitmapCache.getDecorationSheet() == null) {
			return;
		}
		if (columns == 0 || rows == 0) {
			return;
		}
        percent = DeviceSpec.getSizePercent() * 0.01f;
		// Cell size is the sheet size divided by the grid using integer division, so a 1024 px
		// wide sheet in 8 columns gives 128 px cells.
		SpriteLayer.GridSize gridSize = new SpriteLayer.GridSize(
				BitmapCache.getDecorationSheet().getWidth() / columns,
                BitmapCache.getDecorationSheet().getHeight() / rows, columns,
                rows);
        animator = new SpriteLayer(gridSize);
		// speedFactor is still 0 here because no setSpeed has run yet.
		animator.setScale(speedFactor);
		// Bounds are still empty at construction, so both this resize and updateSize pass size 0
		// until setBounds supplies real rectangles.
		animator.resize(this.sizeValue, bounds, drawRect);
		updateSize();
	}

	private void updateSize() {
		if (animator == null) {
			return;
		}
		// Example: a 10 percent setting on 1080x1920 bounds gives 108 px.
		sizeValue = (int) (percent * Math.min(bounds.width(), bounds.height()));
		animator.resize(sizeValue, bounds, drawRect);
	}

	public void draw(Canvas canvas) {
		if (animator == null) {
			return;
		}
		animator.draw(canvas);
	}

	public void setIndex(Integer index) {
		if (index == null) {
			return;
		}
		this.index = index;
		if (animator == null) {
			return;
		}
        PointF anchor = ResourceLookup.lookupPoint(this.index, style);
        animator.setPosition(anchor.x, anchor.y);
    }

    public ResourceAnimator setSpeed(Float speed) {
        if (animator == null) {
            return this;
        }
        if (speed == null) {
            return this;
        }
        rawSpeed = speed;
        // The speed is applied only once an animator exists; a speed set before that is dropped.
        speedFactor = ResourceLookup.getSpeedFactor(rawSpeed);
        animator.setScale(speedFactor);
		return this;
	}

	protected void setStyle(Integer style) {
		if (style == null) {
			return;
		}
		this.style = style;
		if (animator == null) {
			return;
		}
		// A style change selects the sheet row and then re-reads the anchor, because the position
		// lookup is indexed by style as well.
		animator.setRow(this.style);
		setIndex(index);
		updateSize();
	}

	@Override
	public void run() {
		if (animator == null) {
			return;
		}
		animator.update(drawRect);

	}

	public void setBounds(RectF bounds, RectF secondaryRect) {
		if (animator == null) {
			return;
		}

		this.bounds.set(bounds);
		this.drawRect.set(secondaryRect);
		updateSize();
	}
}
