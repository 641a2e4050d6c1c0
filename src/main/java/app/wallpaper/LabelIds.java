/*
 * Holds the resource id of one style used for an info label.
 */
package app.wallpaper;

public final class LabelIds {
    public static final int appInfoLabel = R.style.app_info_label;
}
