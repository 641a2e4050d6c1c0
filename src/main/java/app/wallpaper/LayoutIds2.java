/*
 * Gathers R.layout ids as int constants for inflating screens, list items, dialogs and editor
 * rows. Most fields rename the layout they hold, so the field name is not always the layout file's
 * name.
 */
package app.wallpaper;

public final class LayoutIds2 {
    /**
     * customizeLayout holds activity_main; search by the layout name on the right, not the field
     * name, when tracing a layout to its users.
     */
    public static final int customizeLayout = R.layout.activity_main;
    public static final int activity_backgrounds = R.layout.activity_backgrounds;
    public static final int item_background = R.layout.item_background;
    public static final int optionLayout = R.layout.item_option;
    public static final int imageItem = R.layout.item_image;
    public static final int thumbnailItem = R.layout.item_thumbnail;
    public static final int iconButtonItem = R.layout.item_icon_button;
    public static final int sliderItem = R.layout.item_slider;
    public static final int textFieldItem = R.layout.item_text_field;
    public static final int confirmDialog = R.layout.dialog_confirm;
    public static final int inputDialog = R.layout.dialog_input;
    public static final int messageDialog = R.layout.dialog_message;
    public static final int rateAppDialog = R.layout.dialog_rate_app;
    public static final int lowRatingDialog = R.layout.dialog_low_rating;
    public static final int headerItem = R.layout.editor_header;
    public static final int choiceItem = R.layout.editor_choice;
    public static final int gdprItem = R.layout.editor_gdpr;
    public static final int menuItem = R.layout.editor_menu;
}
