package app.wallpaper;

/**
 * Holds resource ids for fraction resources.
 */
public final class ValueIds {
    public static final int firstValueId = R.fraction.preview_offset;
    public static final int secondValueId = R.fraction.preview_zoom;
}
