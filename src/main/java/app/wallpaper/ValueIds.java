package app.wallpaper;

/**
 * Holds resource ids for value resources (a bool and a fraction).
 */
public final class ValueIds {
    public static final int previewOffset = R.bool.preview_offset;
    public static final int previewZoom = R.fraction.preview_zoom;
}
