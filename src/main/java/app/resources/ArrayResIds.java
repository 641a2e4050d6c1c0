/*
 * Constant aliases of array resource ids; textColors points at background_colors.
 */
package app.resources;

import app.wallpaper.R;

public final class ArrayResIds {
    public static final int textColors = R.array.background_colors;
    public static final int layerSetValues = R.array.layer_set_values;
    public static final int positions = R.array.positions;
}
