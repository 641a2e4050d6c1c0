/*
 * Reads layout data from Android array resources: a point is found through two levels of typed
 * arrays that end in a two-int array, and a speed factor is scaled by the device scale percent.
 */
package app.wallpaper;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PointF;

import config.DeviceSpec;
import core.AppContext;
import app.resources.ArrayResIds;

class ResourceLookup {

	public static PointF lookupPoint(final int presetIndex,
			final int layoutIndex) {
		PointF gridPoint = new PointF(0, 0);
		Resources resources = AppContext.get().getResources();
        TypedArray layoutArray = resources.obtainTypedArray(ArrayResIds.positions);
		if (layoutArray.length() != 0) {
			// An out-of-range preset index yields id 0, which skips the lookup and returns the
			// origin.
			int dataId = presetIndex < layoutArray.length() ? layoutArray.getResourceId(presetIndex, 0) : 0;
			if (dataId > 0) {
				try {
					TypedArray typedArray = resources
							.obtainTypedArray(dataId);
					int grid = typedArray.getResourceId(layoutIndex, 0);
					typedArray.recycle();
					int[] coords = resources
							.getIntArray(grid);
					// A coordinate array not exactly two long, or a missing resource caught below,
					// leaves the point at (0, 0).
					if (coords.length == 2) {
						gridPoint.x = coords[0];
						gridPoint.y = coords[1];
					}
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		// Both arrays are recycled on every path; the inner one as soon as the grid id is read.
		layoutArray.recycle();
		return gridPoint;
	}

    public static float getSpeedFactor(final float speed) {
        // Example: a scale percent of 100 and a speed of 0.5 give 0.75.
        return DeviceSpec.getScalePercent() * 0.01f * (speed * 1.5f + 0f);
    }

}
