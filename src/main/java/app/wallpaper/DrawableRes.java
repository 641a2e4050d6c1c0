/*
 * Gathers R.drawable ids as int constants, so callers name drawables through this class. Each
 * value is a resource id that the resource system turns into a drawable; no image is loaded here.
 */
package app.wallpaper;

/**
 * Holds resource ids for drawables.
 */
public final class DrawableRes {
    /**
     * The seven ICON_ constants take the ic_section_* drawables. Their upper-case names differ in
     * style from the fields below, but every field holds the same kind of plain id.
     */
    public static final int ICON_BACKGROUND = R.drawable.ic_section_background;
    public static final int ICON_DECORATION = R.drawable.ic_section_decoration;
    public static final int ICON_ELEMENT = R.drawable.ic_section_element;
    public static final int ICON_MAGIC_TOUCH = R.drawable.ic_section_magic_touch;
    public static final int ICON_EMOJI = R.drawable.ic_section_emoji;
    public static final int ICON_CLOCK = R.drawable.ic_section_clock;
    public static final int ICON_YOURNAME = R.drawable.ic_section_yourname;
    public static final int SHAPE_ICON = R.drawable.shape_icon;
    public static final int TOUCH_ICON = R.drawable.touch_icon;
    public static final int actorSprite = R.drawable.actor_sprite;
    public static final int clockFace = R.drawable.clock_face;
    public static final int emptyOption = R.drawable.empty_option;
    public static final int iconDefault = R.drawable.icon_default;
    public static final int iconAlternate = R.drawable.icon_alternate;
    public static final int iconOn = R.drawable.icon_on;
    public static final int iconOff = R.drawable.icon_off;
    /**
     * Each of these two constants names its own drawable, so any state switch between them is done
     * by the caller.
     */
    public static final int optionBackground = R.drawable.option_background;
    public static final int optionSelectedBackground = R.drawable.option_selected_background;
}
