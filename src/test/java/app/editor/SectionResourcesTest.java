/*
 * Walks the section label array and resolves each label as the name of a string array resource in
 * the app package. Every such array must be non-empty, and each of its items must give a non-null
 * element from EditorFactory. Exactly one label may equal the unknown group title, and each other
 * label must give a group with a non-empty title. The catalog must list one section per label.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.wallpaper.ArrayIds;
import app.wallpaper.StringIds;
import core.AppContext;

@RunWith(RobolectricTestRunner.class)
public class SectionResourcesTest {

    @Test
    public void everySectionLabelNamesAnArrayOfItemLabelsTheFactoryMatches() {
        Resources res = AppContext.get().getResources();
        String[] labels = res.getStringArray(ArrayIds.sectionLabels);
        int unknown = 0;
        for (String label : labels) {
            // An unmatched name gives id 0, and getStringArray then throws
            // Resources.NotFoundException, failing the test.
            int id = res.getIdentifier(label, "array", AppContext.get().getPackageName());
            String[] items = res.getStringArray(id);
            assertFalse(label, items.length == 0);
            for (String item : items) {
                assertNotNull(label + "/" + item, EditorFactory.createElement(item));
            }
            // every section but the misc one is a known group with a title
            if (label.equals(res.getString(StringIds.unknownGroupTitle))) {
                unknown++;
            } else {
                assertFalse(label, EditorFactory.createGroup(label).getTitle().isEmpty());
            }
        }
        assertEquals(1, unknown);
        assertEquals(labels.length, EditorCatalog.getSections().size());
    }
}
