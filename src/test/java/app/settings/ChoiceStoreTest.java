/*
 * Checks the ChoiceStore returned by PreferenceStore.create. The tests cover every listed key's
 * default type and option count, values that persist across separately created stores, changes
 * made through one store that reach listeners on another, and background style options that grow
 * when an image is saved through WallpaperStore. Every later create call reads what earlier stores
 * wrote, so values and options live in shared storage rather than in one store object.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.DeviceSpec;
import core.WallpaperStore;

@RunWith(RobolectricTestRunner.class)
public class ChoiceStoreTest {
    /** Every key the code names. */
    private static final String[] KEYS = {"background_style_v3", "background_shuffle_v3", "background_add_v3",
            "background_layers_v3", "background_layerset_v3", "background_frame_v3", "background_parallax_v3",
            "decoration_style_v3", "decoration_speed_v4", "element_style_v3", "element_number_v4", "element_size_v4",
            "element_size_delta_v4", "element_speed_v4", "magictouch_style_v3", "magictouch_sound_v3",
            "magictouch_volume_v4", "clock_style_v3", "clock_size_v4", "clock_position_v3", "yourname_text_v3",
            "yourname_color_v3", "yourname_typeface_v3", "yourname_size_v4", "yourname_pattern_v3",
            "yourname_position_v3", "emoji_items_v3", "emoji_animation_v3", "emoji_number_v4", "emoji_size_v4",
            "emoji_speed_v4"};

    @Test
    public void everyKeyHasADefaultOfItsTypeAndChoiceRows() {
        ChoiceStore store = PreferenceStore.create();
        for (String key : KEYS) {
            // Keys ending in _v4 hold a Float, the two text keys a String, and every other key an
            // Integer.
            Class<?> type = key.endsWith("_v4") ? Float.class
                    : key.equals("yourname_text_v3") || key.equals("emoji_items_v3") ? String.class : Integer.class;
            assertEquals(key, type, store.get(key).getClass());
            assertEquals(key, true, store.getCount(key) > 0);
        }
        // An unknown key yields null for both the entry and the value, not an exception.
        assertNull(store.getEntry("unknown_v3"));
        assertNull(store.get("unknown_v3"));
    }

    @Test
    public void storedValuesKeepTheirTypeAndOutliveTheStore() {
        ChoiceStore store = PreferenceStore.create();
        // The four writes use setValue, putInt and put; assertEquals on Objects needs matching
        // boxed types, so 0.25f must come back as Float and 2 and 8 as Integer.
        store.setValue("clock_size_v4", 0.25f);
        store.setValue("yourname_text_v3", "Your+Name");
        store.putInt("clock_style_v3", 2);
        store.put("clock_position_v3", 8);
        ChoiceStore later = PreferenceStore.create();
        assertEquals(0.25f, later.get("clock_size_v4"));
        assertEquals("Your+Name", later.get("yourname_text_v3"));
        assertEquals(2, later.get("clock_style_v3"));
        assertEquals(8, later.get("clock_position_v3"));
        // getInstance returns one shared object on every call.
        assertSame(PreferenceStore.getInstance(), PreferenceStore.getInstance());
    }

    @Test
    public void aChangeThroughOneStoreReachesTheListenersOfAnother() {
        ChoiceStore editor = PreferenceStore.create();
        ChoiceStore preview = PreferenceStore.create();
        List<String> changed = new ArrayList<>();
        ChoiceStore.ChoiceListener listener = changed::add;
        // The listener is on preview while every write goes through editor.
        preview.addListener(listener);
        editor.setValue("element_speed_v4", 0.75f);
        editor.putInt("emoji_animation_v3", 3);
        editor.setValue("emoji_items_v3", "ab");
        // Each write notifies once with its key, in write order, whatever the value type.
        assertEquals(Arrays.asList("element_speed_v4", "emoji_animation_v3", "emoji_items_v3"), changed);
        assertEquals(3, preview.get("emoji_animation_v3"));

        preview.removeListener(listener);
        // Once the listener is removed, further writes add nothing.
        editor.putInt("emoji_animation_v3", 4);
        assertEquals(3, changed.size());
    }

    @Test
    public void backgroundOptionsAreTheStylesAndKeepTheStoredStyle() {
        ChoiceStore store = PreferenceStore.create();
        // Before any image is added, there is one style option per DeviceSpec.count().
        assertEquals(DeviceSpec.count(), store.getCount("background_style_v3"));
        store.putInt("background_style_v3", 2);

        // Saving one 4 x 8 bitmap adds one style, and setOptions refreshes the key's list from
        // getStyles.
        WallpaperStore.save(Bitmap.createBitmap(4, 8, Bitmap.Config.ARGB_8888), WallpaperStore.BitmapCallback.GALLERY);
        store.setOptions("background_style_v3", WallpaperStore.getStyles());
        assertEquals(DeviceSpec.count() + 1, store.getCount("background_style_v3"));
        // The stored index 2 stays selected after the list grows.
        assertEquals(2, store.get("background_style_v3"));
        // a store made later (the next app start) lists the added image too
        assertEquals(DeviceSpec.count() + 1, PreferenceStore.create().getOptions("background_style_v3").size());
    }
}
