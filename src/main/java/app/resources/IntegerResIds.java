/*
 * Constant aliases of integer resource ids. Each field holds a resource id rather than the value,
 * so callers must resolve it through Resources before using it as a number.
 */
package app.resources;

import app.wallpaper.R;

/**
 * Holds resource ids for integer resources.
 */
public final class IntegerResIds {
    /**
     * The column and row pair describes the sprite grid; the IMAGE pair below does the same for
     * the image grid.
     */
    public static final int SPRITE_COLUMNS = R.integer.sprite_columns;
    public static final int SPRITE_ROWS = R.integer.sprite_rows;
    public static final int PARTICLE_MODE = R.integer.particle_mode;
    public static final int IMAGE_COLUMNS = R.integer.image_columns;
    public static final int IMAGE_ROWS = R.integer.image_rows;
    public static final int rotationStep = R.integer.rotation_step;
    public static final int durationBase = R.integer.duration_base;
    public static final int layerSetSize = R.integer.layer_set_size;
    public static final int backgroundMargin = R.integer.background_margin;
}
