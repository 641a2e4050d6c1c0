/*
 * Copies R.id view ids into int constants so views can be looked up, for example with
 * findViewById, through this class. Each field takes the same name as the id it copies, so a
 * layout's id name finds its constant here. The values are only ids: a lookup through one returns
 * null when the current layout has no view with that id.
 */
package app.wallpaper;

/**
 * Holds resource ids for views.
 */
public final class IdRes {
    public static final int background = R.id.background;
    public static final int button_back = R.id.button_back;
    public static final int button_close = R.id.button_close;
    public static final int button_done = R.id.button_done;
    public static final int button_field_add = R.id.button_field_add;
    public static final int button_field_edit = R.id.button_field_edit;
    public static final int button_no = R.id.button_no;
    public static final int button_preview = R.id.button_preview;
    public static final int button_wallpaper = R.id.button_wallpaper;
    public static final int button_yes = R.id.button_yes;
    public static final int decoration = R.id.decoration;
    public static final int foreground = R.id.foreground;
    public static final int guideline_half = R.id.guideline_half;
    public static final int image = R.id.image;
    public static final int image_max = R.id.image_max;
    public static final int image_min = R.id.image_min;
    public static final int image_option = R.id.image_option;
    public static final int input_edittext = R.id.input_edittext;
    public static final int input_layout = R.id.input_layout;
    public static final int layout_rate = R.id.layout_rate;
    public static final int layout_rate_background = R.id.layout_rate_background;
    public static final int layout_rate_title = R.id.layout_rate_title;
    public static final int layout_selector_items = R.id.layout_selector_items;
    public static final int message = R.id.message;
    public static final int parent = R.id.parent;
    public static final int rate_left = R.id.rate_left;
    public static final int rate_right = R.id.rate_right;
    public static final int recycler_backgrounds = R.id.recycler_backgrounds;
    public static final int recycler_customize = R.id.recycler_customize;
    public static final int selected = R.id.selected;
    public static final int slider = R.id.slider;
    /**
     * star1 to star5 are five separate ids. Resource ids carry no set order or spacing, so code
     * that walks the stars must name each one rather than count up from star1.
     */
    public static final int star1 = R.id.star1;
    public static final int star2 = R.id.star2;
    public static final int star3 = R.id.star3;
    public static final int star4 = R.id.star4;
    public static final int star5 = R.id.star5;
    public static final int subtitle = R.id.subtitle;
    public static final int switch_enable = R.id.switch_enable;
    public static final int text = R.id.text;
    public static final int text_decoration = R.id.text_decoration;
    public static final int text_title = R.id.text_title;
    public static final int title = R.id.title;
    /**
     * Where a field sits in this list has no effect; each constant stands alone and is read by
     * name.
     */
    public static final int button_privacy = R.id.button_privacy;
    public static final int wallpaper_preview = R.id.wallpaper_preview;
    public static final int view_background_overlay = R.id.view_background_overlay;
    public static final int view_overlay = R.id.view_overlay;
}
