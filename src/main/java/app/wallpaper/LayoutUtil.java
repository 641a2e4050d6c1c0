/*
 * Maps a normalised scale to a pixel size, 0 giving 0.2 and 1 giving 0.8 of the width, and asks
 * GeometryUtils to position a square item of that size.
 */
package app.wallpaper;

import android.graphics.PointF;

import app.util.GeometryUtils;

class LayoutUtil {

	public static PointF getPosition(final int index, final float width,
			final float height, final float size) {
		return GeometryUtils.computePosition(index, width,
				height, size, size);
	}

	public static float getScaledSize(final float normalized, final float width) {
		return (normalized * 0.6f + 0.2f) * width;
	}
}
