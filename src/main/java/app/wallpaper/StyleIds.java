/*
 * Lets other classes name seven color resource ids through one class of constants.
 */
package app.wallpaper;

/**
 * Holds resource ids for colours.
 */
public final class StyleIds {
    public static final int previewCheckSquare = R.color.PreviewCheckSquare;
    public static final int whiteText = R.color.WhiteText;
    public static final int appTransparentImageView = R.color.AppTransparentImageView;
    public static final int previewCanvas = R.color.PreviewCanvas;
    public static final int primaryColor = R.color.primaryColor;
    public static final int accentColor = R.color.accentColor;
    public static final int layerTint = R.color.layerTint;
}
