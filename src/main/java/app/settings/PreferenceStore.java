/*
 * Registers, once when the class loads, a SettingEntry for every choice key with its default and
 * its count of rows, and hands out the shared ChoiceStore. Integer choices default to 0, the two
 * texts to an empty string and sliders to 0.5f, which decides whether ChoiceStore writes them as
 * int, String or float. The store is rebuilt when the app context object changes.
 */
package app.settings;

import java.util.HashMap;
import java.util.Map;

import app.resources.ArrayResIds;
import config.DeviceSpec;
import core.AppContext;

/**
 * The registry of setting keys (one SettingEntry each) and the app-wide ChoiceStore.
 */
public class PreferenceStore {
    /**
     * Filled only by the static initializer; later reads need no locking since nothing writes
     * afterwards.
     */
    private static final Map<String, SettingEntry> entries = new HashMap<>();
    private static ChoiceStore instance;
    /** The app context the instance was made for; a new app start (a new context) gets a new one. */
    private static Object instanceContext;

    /**
     * A later add of the same key would replace the earlier entry; keys lists the keys whose
     * previews change with this one.
     */
    private static void add(String key, Object defaultValue, int count, String... keys) {
        entries.put(key, new SettingEntry(defaultValue, count, keys));
    }

    static {
        // Integer choices; background_style_v3 also has the added images as options.
        add("background_style_v3", 0, DeviceSpec.count(), "background_layers_v3");
        add("background_shuffle_v3", 0, 5);
        add("background_add_v3", 0, 2);
        add("background_layers_v3", 0, DeviceSpec.getLayerCount());
        add("background_layerset_v3", 0, DeviceSpec.getLayerSetCount());
        // One more row than there are frames, because choice 0 means no frame and choice n loads
        // frame n-1: with 3 frames the choices run 0..3.
        add("background_frame_v3", 0, DeviceSpec.getFrameCount() + 1);
        add("background_parallax_v3", 0, 3);
        add("decoration_style_v3", 0, DeviceSpec.getDecorationRows());
        add("element_style_v3", 0, DeviceSpec.getSequenceCount());
        add("magictouch_style_v3", 0, DeviceSpec.getTouchStyleCount());
        // Like the frame entry, one row beyond the device's count of sounds; the clock entry below
        // does the same for clocks.
        add("magictouch_sound_v3", 0, DeviceSpec.getSoundCount() + 1);
        add("clock_style_v3", 0, DeviceSpec.getClockCount() + 1);
        add("clock_position_v3", 0, 9);
        // Reads a resource array while the class loads, so the app context must already be
        // available before anything touches this class.
        add("yourname_color_v3", 0, AppContext.get().getResources().getStringArray(ArrayResIds.textColors).length);
        add("yourname_pattern_v3", 0, DeviceSpec.getNameImageCount());
        // Four rows, as many as the font families PaintFactory.loadTypeface picks from.
        add("yourname_typeface_v3", 0, 4);
        add("yourname_position_v3", 0, 9);
        add("emoji_animation_v3", 0, 5);
        // Texts: one text row each.
        add("yourname_text_v3", "", 1);
        add("emoji_items_v3", "", 1);
        // Sliders 0..1: the two end icons.
        for (String key : new String[]{"decoration_speed_v4", "element_number_v4", "element_size_v4",
                "element_size_delta_v4", "element_speed_v4", "magictouch_volume_v4", "clock_size_v4",
                "yourname_size_v4", "emoji_number_v4", "emoji_size_v4", "emoji_speed_v4"}) {
            // A Float default makes ChoiceStore store these sliders with putFloat.
            add(key, 0.5f, 2);
        }
    }

    /**
     * Returns null for an unregistered key, which ChoiceStore treats as no default and a count of
     * 0.
     */
    static SettingEntry getEntry(String key) {
        return entries.get(key);
    }

    public static synchronized ChoiceStore getInstance() {
        // Compared by identity: the same context returns the same store, and a different context
        // object gets a new store.
        if (instance == null || instanceContext != AppContext.get()) {
            instance = new ChoiceStore();
            instanceContext = AppContext.get();
        }
        return instance;
    }

    /**
     * Not cached: every call makes a fresh store with its own preference listener, though all read
     * and write the same preferences.
     */
    public static ChoiceStore create() {
        return new ChoiceStore();
    }
}
