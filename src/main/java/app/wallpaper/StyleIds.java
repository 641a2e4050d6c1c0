package app.wallpaper;

/**
 * Holds resource ids for styles.
 */
public final class StyleIds {
    public static final int firstId = R.style.PreviewCheckSquare;
    public static final int secondId = R.style.WhiteText;
    public static final int thirdId = R.style.AppTransparentImageView;
    public static final int fourthId = R.style.PreviewCanvas;
}
