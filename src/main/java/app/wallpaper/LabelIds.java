package app.wallpaper;

public final class LabelIds {
    public static final int labelId = R.style.app_info_label;
}
