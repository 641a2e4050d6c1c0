package app.wallpaper;

/**
 * Holds resource ids for colours.
 */
public final class StyleIds {
    public static final int firstId = R.color.PreviewCheckSquare;
    public static final int secondId = R.color.WhiteText;
    public static final int thirdId = R.color.AppTransparentImageView;
    public static final int fourthId = R.color.PreviewCanvas;
    public static final int primaryColor = R.color.primaryColor;
    public static final int accentColor = R.color.accentColor;
    public static final int layerTint = R.color.layerTint;
}
