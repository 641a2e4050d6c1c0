/*
 * Aliases two array resource ids, for background styles and colors, as constants.
 */
package app.wallpaper;

public final class ArrayIds {
    public static final int sectionLabels = R.array.background_styles;
    public static final int iconColors = R.array.background_colors;
}
