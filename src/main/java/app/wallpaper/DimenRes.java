/*
 * Gathers five R.dimen ids as int constants. The values are resource ids, to be resolved through
 * Resources, not the sizes themselves.
 */
package app.wallpaper;

/**
 * Holds resource ids for dimensions.
 */
public final class DimenRes {
    public static final int selectedElevation = R.dimen.selected_elevation;
    public static final int unselectedElevation = R.dimen.unselected_elevation;
    public static final int background_elevation_selected = R.dimen.background_elevation_selected;
    public static final int background_elevation = R.dimen.background_elevation;
    public static final int background_spacing = R.dimen.background_spacing;
}
