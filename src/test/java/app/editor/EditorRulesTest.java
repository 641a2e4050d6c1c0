/*
 * Checks how EditorAdapter lays out rows and spans for a list of editor groups, and how
 * ElementBinder keeps preview bitmaps. The first test builds a background group of four labelled
 * elements and a misc group holding one element. It compares every row's view type and span with a
 * list built from the store's option counts, then checks lookups between positions, groups, keys
 * and choice indexes. The second test binds previews into fresh image views and compares bitmap
 * identity before and after markChanged, and before and after a configure and apply pair.
 */
package app.editor;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.*;

import app.settings.ChoiceStore;
import app.settings.PreferenceStore;
import app.wallpaper.StringIds;
import binding.ElementBinder;

@RunWith(RobolectricTestRunner.class)
public class EditorRulesTest {
    /**
     * Robolectric application, used both to resolve label strings and to build the image views.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Store handed to both the adapter and the binder.
     */
    private final ChoiceStore store = PreferenceStore.create();

    /**
     * Appends type times times; a count of zero or less leaves the list unchanged.
     */
    private static void repeat(List<Integer> list, int type, int times) {
        for (int i = 0; i < times; i++) list.add(type);
    }

    @Test
    public void rowsFollowEachKeysKindAndTheMiscGroupGetsAboutRowsWithoutAGroupHeader() {
        EditorGroup group = new EditorGroup().setSubtitle(app.getString(StringIds.GROUP_BACKGROUND_LABEL));
        for (int label : new int[]{StringIds.BACKGROUND_STYLE_LABEL, StringIds.ELEMENT_SIZE_LABEL,
                StringIds.MAGICTOUCH_SOUND_LABEL, StringIds.BACKGROUND_ADD_LABEL}) {
            group.addElement(EditorFactory.createElement(app.getString(label)));
        }
        EditorGroup misc = new EditorGroup().setSubtitle(app.getString(StringIds.unknownGroupTitle))
                .addElement(EditorFactory.createElement(app.getString(StringIds.MISC_LABEL)));
        EditorAdapter adapter = new EditorAdapter(app, store);
        adapter.setGroups(Arrays.asList(group, misc));

        ChoiceStore counts = PreferenceStore.getInstance();
        // Expected view types in adapter order; the row counts for the style and sound keys come
        // from the shared store's option counts, so the list grows with them.
        List<Integer> expected = new ArrayList<>(List.of(14, 0));
        repeat(expected, 3, counts.getCount("background_style_v3"));
        expected.addAll(List.of(0, 15, 0));
        repeat(expected, 6, counts.getCount("magictouch_sound_v3"));
        expected.add(0);
        // Exactly two type-12 rows close the first group.
        repeat(expected, 12, 2);
        // Index where the misc group's rows begin, checked below against getPositionForGroup(1).
        int about = expected.size();
        expected.addAll(List.of(14, 0, 8, 11));
        List<Integer> types = new ArrayList<>();
        for (int p = 0; p < adapter.getItemCount(); p++) {
            types.add(adapter.getItemViewType(p));
            // Types 2, 3, 4, 5, 6 and 12 take one span and every other type takes 3.
            assertEquals(List.of(2, 3, 4, 5, 6, 12).contains(types.get(p)) ? 1 : 3, adapter.getSpanSize(p));
        }
        assertEquals(expected, types);

        assertEquals(about, adapter.getPositionForGroup(1));
        assertEquals(1, adapter.getGroupIndex(about + 3));
        // Rows start with 14 and 0, so type-3 style rows begin at index 2 and the second one sits
        // at 3.
        assertEquals(3, adapter.findPositions("background_style_v3").get(1).intValue());
        // Position 3 is the second style row, so its choice index is 1.
        assertEquals(1, adapter.getChoiceIndex(3));
        // The element size key lists no positions even though its element is in the first group.
        assertTrue(adapter.findPositions("element_size_v4").isEmpty());
    }

    /**
     * Binds the preview for key and index into a new ImageView and returns the bitmap the binder
     * set; the cast requires the binder to set a BitmapDrawable.
     */
    private Bitmap bind(String key, int index) {
        ImageView view = new ImageView(app);
        ElementBinder.bindView(key, view, index, store);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    @Test
    public void previewsAreKeptPerKeyAndIndexUntilAChangeDropsThem() {
        // Same key and index give the identical cached bitmap, and another index gives a different
        // one.
        assertSame(bind("clock_position_v3", 2), bind("clock_position_v3", 2));
        assertNotSame(bind("clock_position_v3", 2), bind("clock_position_v3", 3));

        Bitmap layer = bind("background_layers_v3", 0);
        // Marking background_style_v3 changed also drops the cached preview of
        // background_layers_v3.
        ElementBinder.markChanged("background_style_v3", store);
        assertNotSame(layer, bind("background_layers_v3", 0));

        Bitmap builtIn = bind("background_style_v3", 0);
        Bitmap added = bind("background_style_v3", 5);
        // After configure and apply, index 0 keeps its cached bitmap while index 5 is built again.
        ElementBinder.configure("background_style_v3", 3, Integer.MAX_VALUE);
        ElementBinder.apply();
        assertSame(builtIn, bind("background_style_v3", 0));
        assertNotSame(added, bind("background_style_v3", 5));
    }
}
