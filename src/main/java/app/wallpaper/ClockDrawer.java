/*
 * Renders an analogue clock: setTheme loads six layered bitmaps from BitmapCache, and the size,
 * position and scale setters each rerun updateLayout to place a square face and the hand
 * rectangles. updateRotation turns the current time into three rotation matrices. draw paints the
 * back, face and middle layers into the face rectangle, then each hand under its own matrix.
 * Layout and rotation state live in fields shared by these methods, so the hands pivot on the
 * current face centre only after updateRotation has run since the last layout change. With theme
 * 0, draw and updateRotation return at once.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.Calendar;

import app.core.BitmapCache;

/**
 * Draws a layered clock face plus hour, minute and second hands rotated about the face centre;
 * nothing is drawn while theme is 0.
 */
public class ClockDrawer {

	private Bitmap secondBitmap;
	private Bitmap hourBitmap;
	private Bitmap minuteBitmap;
	private Bitmap backBitmap;
	private Bitmap midBitmap;
	private Bitmap faceBitmap;

	private RectF bounds = new RectF();
	private RectF faceRect = new RectF();
	private RectF hourRect = new RectF();
	private RectF minuteRect = new RectF();
	private RectF secondRect = new RectF();

	private RectF baseRect = new RectF();
	private RectF hourDrawRect = new RectF();
	private RectF minuteDrawRect = new RectF();
	private RectF secondDrawRect = new RectF();

	private Matrix hourMatrix = new Matrix();
	private Matrix minuteMatrix = new Matrix();
	private Matrix secondMatrix = new Matrix();

	/**
	 * The last drawn time values; the constructor starts them at -1, which no clock field can
	 * hold, so the first updateRotation always computes the matrices.
	 */
	private float lastSecond;
	private float lastMinute;
	private float lastHour;
	private float faceSize;
	private float pivotX;
	private float pivotY;
	/**
	 * Normalised face size passed to LayoutUtil.getScaledSize; it stays 0 until setScale runs,
	 * which gives a face 0.2 of the width.
	 */
	private float scale;

	private int theme;
	private int index;

	public ClockDrawer() {
		lastSecond = -1;
		lastMinute = -1;
		lastHour = -1;
		pivotX = 0;
		pivotY = 0;
	}

	public void setTheme(Integer theme) {
		if (theme == null) {
			return;
		}
		this.theme = theme;
		if (this.theme == 0) {
			return;
		}
		Bitmap[] old = new Bitmap[] { faceBitmap, midBitmap, backBitmap,
				hourBitmap, minuteBitmap, secondBitmap };
		// Theme numbers start at 1 while the cache index starts at 0, so theme 3 loads set 2; the
		// frames array holds the back, face, middle, hour, minute and second bitmaps at indices 0
		// to 5.
		Bitmap[] frames = BitmapCache.getClockBitmaps(this.theme - 1);
		faceBitmap = frames[1];
		midBitmap = frames[2];
		backBitmap = frames[0];
		hourBitmap = frames[3];
		minuteBitmap = frames[4];
		secondBitmap = frames[5];
		// The previous bitmaps are recycled only after the fields point at the new set, and draw
		// skips any bitmap that is recycled.
		for (Bitmap bmp : old) {
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
		// Layout is redone because the hand widths depend on the new bitmaps' aspect ratios.
		updateLayout();
	}

	public void setSize(float width, float height) {
		bounds.set(0, 0, width, height);
		updateLayout();
	}

	private void updateLayout() {
		// faceRect spans faceSize/2 on each side of position.
		faceSize = LayoutUtil.getScaledSize(scale, bounds.width());
		PointF position = LayoutUtil.getPosition(index, bounds.width(),
				bounds.height(), faceSize);
		faceRect.set((position.x - faceSize / 2F), position.y - faceSize / 2F,
				(position.x + faceSize / 2F), (position.y + faceSize / 2F));
		// Each hand keeps its aspect ratio and is centred horizontally on the face
		if (hourBitmap != null) {
			float imageHeight = faceRect.height();
			// Worked example: a 500 px face and a 20x400 hand bitmap give a 25 px wide rect whose
			// left edge sits 237.5 px in from the face's left; a hand whose bitmap is null keeps
			// its previous rect.
			float imageWidth = imageHeight / hourBitmap.getHeight()
					* hourBitmap.getWidth();
			hourRect.set(faceRect.left + (faceRect.width() - imageWidth) / 2,
					faceRect.top, faceRect.left + (faceRect.width() - imageWidth)
							/ 2 + imageWidth, faceRect.bottom);
		}
		if (minuteBitmap != null) {
			float imageHeight = faceRect.height();
			float imageWidth = imageHeight / minuteBitmap.getHeight()
					* minuteBitmap.getWidth();
			minuteRect.set(faceRect.left + (faceRect.width() - imageWidth) / 2,
					faceRect.top,
					faceRect.left + (faceRect.width() - imageWidth) / 2
							+ imageWidth, faceRect.bottom);
		}
		if (secondBitmap != null) {
			float imageHeight = faceRect.height();
			float imageWidth = imageHeight / secondBitmap.getHeight()
					* secondBitmap.getWidth();
			secondRect.set(
					faceRect.left + (faceRect.width() - imageWidth) / 2,
					faceRect.top,
					faceRect.left + (faceRect.width() - imageWidth) / 2
							+ imageWidth, faceRect.bottom);
		}

		// The draw rects are copies taken at the end of layout, and draw and updateRotation read
		// only these copies.
		baseRect.set(faceRect);
		hourDrawRect.set(hourRect);
		minuteDrawRect.set(minuteRect);
		secondDrawRect.set(secondRect);
	}

	public ClockDrawer setPosition(Integer position) {
		if (position == null) {
			return this;
		}
		index = position;
		updateLayout();
		return this;
	}

	public ClockDrawer setScale(Float scale) {
		if (scale == null) {
			return this;
		}
		this.scale = scale;
		updateLayout();
		return this;
	}

	public ClockDrawer setMode(int mode) {
		return this;
	}

	public void draw(Canvas canvas) {
		if (canvas == null ) {
			return;
		}
		if (theme == 0) {
			return;
		}
		// Layers are painted back, face, middle, then the hour, minute and second hands, so each
		// later layer covers the earlier ones; a null source rect stretches the whole bitmap into
		// the destination.
		if (backBitmap != null && !backBitmap.isRecycled()) {
			canvas.drawBitmap(backBitmap, null, baseRect, null);
		}
		if (faceBitmap != null && !faceBitmap.isRecycled()) {
			canvas.drawBitmap(faceBitmap, null, baseRect, null);
		}
		if (midBitmap != null && !midBitmap.isRecycled()) {
			canvas.drawBitmap(midBitmap, null, baseRect, null);
		}
		if (hourBitmap != null && !hourBitmap.isRecycled()) {
			// Each hand puts its own rotation matrix on the canvas and then resets it with null,
			// so later drawing is not rotated.
			canvas.setMatrix(hourMatrix);
			canvas.drawBitmap(hourBitmap, null, hourDrawRect, null);
			canvas.setMatrix(null);
		}
		if (minuteBitmap != null && !minuteBitmap.isRecycled()) {
			canvas.setMatrix(minuteMatrix);
			canvas.drawBitmap(minuteBitmap, null, minuteDrawRect,
					null);
			canvas.setMatrix(null);
		}
		if (secondBitmap != null && !secondBitmap.isRecycled()) {
			canvas.setMatrix(secondMatrix);
			canvas.drawBitmap(secondBitmap, null, secondDrawRect, null);
			canvas.setMatrix(null);
		}
	}

	public void updateRotation() {
		if (theme == 0) {
			return;
		}
		Calendar c = Calendar.getInstance();
		float second = c.get(Calendar.SECOND);
		float minute = c.get(Calendar.MINUTE);
		// Calendar.HOUR is the 12-hour field, 0 to 11, so one full turn of the hour hand covers
		// twelve hours.
		float hour = c.get(Calendar.HOUR);
		// Nothing is recomputed while the second, minute and hour match the last call, so a layout
		// change reaches the hand pivots only when the next second arrives.
		if (lastSecond == second && lastMinute == minute && lastHour == hour) {
			return;
		}
		lastSecond = second;
		lastMinute = minute;
		lastHour = hour;

		// Hands rotate around the centre of the face
		pivotX = baseRect.left + baseRect.width() / 2;
		pivotY = baseRect.top + baseRect.height() / 2;
		// Degrees per unit: the second hand moves 6 per second; the minute hand 6 per minute plus
		// 0.1 per second; the hour hand 30 per hour plus 0.5 per minute. At 3:30:15 this gives 90,
		// 181.5 and 105 degrees.
		secondMatrix.setRotate(second * 6, pivotX, pivotY);
		minuteMatrix.setRotate(
				(minute * 60 + second) * 0.1F, pivotX,
				pivotY);
		hourMatrix.setRotate(
				(hour * 60 + minute) * 0.5F, pivotX,
				pivotY);

	}

}
