package app.wallpaper;

public final class LayoutIds {
    public static final int mainId = R.layout.activity_main;
}
