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
	private int sizeIndex;
	private float rawScale;
	private float percent;
	private float scaleFactor;
	protected int sizeValue;

	public ResourceAnimator() {
        int deviceWidth = DeviceSpec.getColumnCount();
        int deviceHeight = DeviceSpec.getRowCount();
        // Without a sprite sheet or a grid size the animator stays null, and every other method
        // then returns without effect.
        if (BitmapCache.getSpriteSheet() == null) {
			return;
		}
		if (deviceWidth == 0 || deviceHeight == 0) {
			return;
		}
        percent = DeviceSpec.getSizePercent() * 0.01f;
		// Cell size is sheet size divided by the column and row counts, using integer division.
		SpriteLayer.GridSize layout = new SpriteLayer.GridSize(
				BitmapCache.getSpriteSheet().getWidth() / deviceWidth,
                BitmapCache.getSpriteSheet().getHeight() / deviceHeight, deviceWidth,
                deviceHeight);
        animator = new SpriteLayer(layout);
		// scaleFactor is still 0 here because no setScale has run yet.
		animator.setScale(scaleFactor);
		animator.setFrame(this.sizeValue, bounds, drawRect);
		updateSize();
	}

	private void updateSize() {
		if (animator == null) {
			return;
		}
		// Sprite size is a percentage of the shorter side of bounds, truncated to int.
		sizeValue = (int) (percent * Math.min(bounds.width(), bounds.height()));
		animator.setFrame(sizeValue, bounds, drawRect);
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
        PointF anchor = ResourceLookup.lookupPoint(this.index, sizeIndex);
        animator.setPosition(anchor.x, anchor.y);
    }

    public ResourceAnimator setScale(Float scale) {
        if (animator == null) {
            return this;
        }
        if (scale == null) {
            return this;
        }
        rawScale = scale;
        // The scale is applied only once an animator exists; a scale set before that is dropped.
        scaleFactor = ResourceLookup.getSizeScale(rawScale);
        animator.setScale(scaleFactor);
		return this;
	}

	protected void setStyle(Integer style) {
		if (style == null) {
			return;
		}
		sizeIndex = style;
		if (animator == null) {
			return;
		}
		animator.setRow(sizeIndex);
		// Changing the style row changes which anchor applies, so the position is looked up again.
		setIndex(index);
		updateSize();
	}

	@Override
	public void run() {
		if (animator == null) {
			return;
		}
		animator.updateBounds(drawRect);

	}

	public void setBounds(RectF bounds, RectF margin) {
		if (animator == null) {
			return;
		}

		// Bounds are ignored entirely while there is no animator.
		this.bounds.set(bounds);
		this.drawRect.set(margin);
		updateSize();
	}
}
