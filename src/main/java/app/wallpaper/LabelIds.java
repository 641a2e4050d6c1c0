package app.wallpaper;

public final class LabelIds {
    public static final int labelId = R.string.app_info_label;
}
