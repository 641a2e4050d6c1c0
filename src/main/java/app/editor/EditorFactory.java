/*
 * Maps a label string to a configured editor group or editor element. The label is compared in
 * turn against string resources read through the application context, and the first match wins.
 * The matching branch fills a new object through chained setters. Groups get an icon and a title.
 * Elements get a title, a fixed preference key, sometimes a hint, and the label itself as their
 * value. An element label that matches nothing gives null, while a group label that matches
 * nothing gives a group carrying only its subtitle.
 */
package app.editor;

import core.AppContext;
import app.wallpaper.DrawableRes;
import app.wallpaper.StringIds;
import app.wallpaper.ValueIds;

/**
 * Has only static methods and no fields, so every call builds fresh objects and nothing is shared
 * between calls.
 */
public class EditorFactory {

    /**
     * This stores the logic for creating editor groups
     * based on their labels. Each group contains
     * a title, icon and subtitle
     */
    public static EditorGroup createGroup(String groupLabel) {

        // Create empty group
        EditorGroup group = new EditorGroup();
        // The subtitle is set before any matching, so even an unknown label returns a group with
        // that label as subtitle, an empty title and image id 0. bindImage then leaves the
        // ImageView unchanged.
        group.setSubtitle(groupLabel);

        // groupLabel must not be null, since equals is called on it. The match is exact and
        // case-sensitive against the string for the current locale, so a label taken from another
        // locale matches nothing.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_BACKGROUND_LABEL))) {
            // The title comes from the group's SUBTITLE resource while the subtitle field holds
            // the label, so getTitle returns the subtitle text and getSubtitle returns the label.
            return group

                    .setImageResId(DrawableRes.ICON_BACKGROUND)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_BACKGROUND_SUBTITLE));
        }

        // Branches are tried from top to bottom and each one returns at once. If two label
        // resources resolved to the same text, the earlier branch would win and the later one
        // could never be reached.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_DECORATION_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_DECORATION)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_DECORATION_SUBTITLE));
        }

        // No branch adds elements, so every returned group starts with an empty list and
        // getElement returns null until addElement is called.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_ELEMENT_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_ELEMENT)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_ELEMENT_SUBTITLE));
        }

        // Same pattern as above: the magic touch icon id and subtitle text become the image id and
        // the title.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_MAGIC_TOUCH_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_MAGIC_TOUCH)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_MAGIC_TOUCH_SUBTITLE));
        }

        // The emoji group takes its icon and subtitle text the same way.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_EMOJI_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_EMOJI)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_EMOJI_SUBTITLE));
        }

        // The clock group takes its icon and subtitle text the same way.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_CLOCK_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_CLOCK)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_CLOCK_SUBTITLE));
        }

        // The your-name group is the last label checked before the fallback.
        if (groupLabel.equals(AppContext.get().getResources().getString(StringIds.GROUP_YOURNAME_LABEL))) {
            return group

                    .setImageResId(DrawableRes.ICON_YOURNAME)
                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.GROUP_YOURNAME_SUBTITLE));
        }

        // Reached after seven failed comparisons. The group keeps only the subtitle set at the
        // start.
        return group;
    }

    /**
     * This stores the logic for creating editor items based on their label.
     */
    public static EditorElement createElement(String itemLabel) {

        // Unlike createGroup, a null label is accepted here and gives null, the same result as an
        // unknown label.
        if (itemLabel == null) {
            return null;
        }

        // Every element built below stores the label itself as its value, so getEventName returns
        // the label text. Its title comes from the matching TITLE resource.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_STYLE_LABEL))) {
            // This is the only branch that builds into a local variable first, because its hint
            // depends on a check that runs after construction.
            EditorElement element = new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_STYLE_TITLE))
                    .setPrefKey("background_style_v3")
                    .setValue(itemLabel);

            // check if show extra hint
            if (AppContext.get().getResources().getBoolean(ValueIds.previewOffset)) {
                // The hint is set only when the previewOffset boolean resource is true; otherwise
                // getSubtitle returns null for this element.
                element.setHint("*long press an added image to delete it");
            }

            // Returned whether or not the hint was added; the title, key and value are the same in
            // both cases.
            return element;
        }

        // Preference keys are fixed literals rather than resources, so they stay the same in every
        // locale while titles and labels change.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_SHUFFLE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_SHUFFLE_TITLE))
                    .setPrefKey("background_shuffle_v3")
                    .setValue(itemLabel);
        }

        // No branch sets a selection or delete listener, so both getters return null until a
        // caller sets them.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_ADD_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_ADD_TITLE))
                    .setPrefKey("background_add_v3")
                    .setValue(itemLabel);
        }

        // Elements with no hint, like this one, return null from getSubtitle.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_LAYERS_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_LAYERS_TITLE))
                    .setPrefKey("background_layers_v3")
                    .setValue(itemLabel);
        }

        // The frame element has no hint of its own; the parallax element's hint refers to it.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_FRAME_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_FRAME_TITLE))
                    .setPrefKey("background_frame_v3")
                    .setValue(itemLabel);
        }

        // Parallax always carries its hint, unlike background style, whose hint depends on a
        // resource flag.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.BACKGROUND_PARALLAX_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.BACKGROUND_PARALLAX_TITLE))
                    .setPrefKey("background_parallax_v3")
                    .setHint("*add a frame for improved parallax effect")
                    .setValue(itemLabel);
        }

        // From here on, the branches cover the decoration, element, magic touch, clock, your-name
        // and emoji labels, each mapping one label to one fixed key.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.DECORATION_STYLE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.DECORATION_STYLE_TITLE))
                    .setPrefKey("decoration_style_v3")
                    .setValue(itemLabel);
        }

        // Keys end in _v3 or _v4 as part of the literal. Changing a suffix points the element at a
        // different stored preference, so values saved under the old key are no longer read
        // through it.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.DECORATION_SPEED_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.DECORATION_SPEED_TITLE))
                    .setPrefKey("decoration_speed_v4")
                    .setValue(itemLabel);
        }

        // Element-group labels come next; each comparison reads its string resource again on every
        // call.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.ELEMENT_STYLE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.ELEMENT_STYLE_TITLE))
                    .setPrefKey("element_style_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.ELEMENT_NUMBER_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.ELEMENT_NUMBER_TITLE))
                    .setPrefKey("element_number_v4")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.ELEMENT_SIZE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.ELEMENT_SIZE_TITLE))
                    .setPrefKey("element_size_v4")
                    .setValue(itemLabel);
        }

        // Size and size delta are separate labels with separate keys, element_size_v4 and
        // element_size_delta_v4.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.ELEMENT_SIZE_DELTA_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.ELEMENT_SIZE_DELTA_TITLE))
                    .setPrefKey("element_size_delta_v4")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.ELEMENT_SPEED_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.ELEMENT_SPEED_TITLE))
                    .setPrefKey("element_speed_v4")
                    .setValue(itemLabel);
        }

        // Magic touch style keeps a _v3 key, while its volume below uses _v4.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.MAGICTOUCH_STYLE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.MAGICTOUCH_STYLE_TITLE))
                    .setPrefKey("magictouch_style_v3")
                    .setValue(itemLabel);
        }

        // The sound element always has its hint, set before setValue; the order of the chained
        // setters does not change the result.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.MAGICTOUCH_SOUND_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.MAGICTOUCH_SOUND_TITLE))
                    .setPrefKey("magictouch_sound_v3")
                    .setHint("*requires media volume")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.MAGICTOUCH_VOLUME_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.MAGICTOUCH_VOLUME_TITLE))
                    .setPrefKey("magictouch_volume_v4")
                    .setValue(itemLabel);
        }

        // Clock style and position use _v3 keys, while clock size uses _v4.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.CLOCK_STYLE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.CLOCK_STYLE_TITLE))
                    .setPrefKey("clock_style_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.CLOCK_SIZE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.CLOCK_SIZE_TITLE))
                    .setPrefKey("clock_size_v4")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.CLOCK_POSITION_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.CLOCK_POSITION_TITLE))
                    .setPrefKey("clock_position_v3")
                    .setValue(itemLabel);
        }

        // Six your-name labels follow, from text to position, each with its own key.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_TEXT_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_TEXT_TITLE))
                    .setPrefKey("yourname_text_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_PATTERN_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_PATTERN_TITLE))
                    .setPrefKey("yourname_pattern_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_COLOR_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_COLOR_TITLE))
                    .setPrefKey("yourname_color_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_TYPEFACE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_TYPEFACE_TITLE))
                    .setPrefKey("yourname_typeface_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_SIZE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_SIZE_TITLE))
                    .setPrefKey("yourname_size_v4")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.YOURNAME_POSITION_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.YOURNAME_POSITION_TITLE))
                    .setPrefKey("yourname_position_v3")
                    .setValue(itemLabel);
        }

        // Emoji labels are checked last, apart from the misc entry.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.EMOJI_ITEMS_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.EMOJI_ITEMS_TITLE))
                    .setPrefKey("emoji_items_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.EMOJI_ANIMATION_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.EMOJI_ANIMATION_TITLE))
                    .setPrefKey("emoji_animation_v3")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.EMOJI_NUMBER_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.EMOJI_NUMBER_TITLE))
                    .setPrefKey("emoji_number_v4")
                    .setValue(itemLabel);
        }

        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.EMOJI_SIZE_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.EMOJI_SIZE_TITLE))
                    .setPrefKey("emoji_size_v4")
                    .setValue(itemLabel);
        }

        // Emoji speed is the last element that carries a preference key.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.EMOJI_SPEED_LABEL))) {
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.EMOJI_SPEED_TITLE))
                    .setPrefKey("emoji_speed_v4")
                    .setValue(itemLabel);
        }

        // This is the only item without a prefKey, so getKey returns null for it.
        if (itemLabel.equals(AppContext.get().getResources().getString(StringIds.MISC_LABEL))) {
            // The misc element has a title and a value but no key and no hint, so both getKey and
            // getSubtitle return null.
            return new EditorElement()

                    .setTitle(

                            AppContext.get().getResources().getString(StringIds.MISC_TITLE))
                    .setValue(itemLabel);
        }

        // An unknown label fails all 31 comparisons, each a fresh resource lookup, before null is
        // returned, so callers must handle a null element.
        return null;
    }
}
