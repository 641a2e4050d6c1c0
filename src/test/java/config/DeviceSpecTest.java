/*
 * Checks that the counts and grid sizes DeviceSpec reports agree with the asset files packaged
 * with the app, and that its sound choices map onto MediaStore's internal audio table. The first
 * test lists asset folders and decodes the sprite sheets. The second installs a fake MediaStore
 * provider, so DeviceSpec's sound queries hit one known row.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import core.AppContext;
import core.WallpaperStore;

@RunWith(RobolectricTestRunner.class)
public class DeviceSpecTest {
    @Test
    public void countsMatchThePackagedArt() throws IOException {
        AssetManager assets = AppContext.get().getAssets();
        assertEquals(DeviceSpec.count(), assets.list("backgrounds").length);
        for (int i = 0; i < DeviceSpec.count(); i++) {
            // Each built-in style index from 0 to count() - 1 must give a decoded bitmap, not only
            // a listed file.
            assertNotNull(WallpaperStore.loadStyleBitmap(i));
        }
        for (int clock = 0; clock < DeviceSpec.getClockCount(); clock++) {
            for (String part : DeviceSpec.clockParts) {
                // open throws IOException when a part is missing, which fails the test; the stream
                // is closed at once because only the part's existence is checked.
                assets.open("clocks/clock" + clock + "/" + part).close();
            }
        }
        // AssetManager.list gives an empty array for a folder that doesn't exist, so this proves
        // there is no clock beyond getClockCount() - 1 that the count leaves out.
        assertEquals(0, assets.list("clocks/clock" + DeviceSpec.getClockCount()).length);
        assertEquals(DeviceSpec.getLayerCount(), assets.list("layers").length);
        assertEquals(DeviceSpec.getFrameCount(), assets.list("frames").length);
        assertEquals(DeviceSpec.getNameImageCount(), assets.list("yourname").length);
        // each sheet splits into whole cells of its grid
        assertGrid(assets, "decoration.lwp", DeviceSpec.getDecorationColumns(), DeviceSpec.getDecorationRows());
        assertGrid(assets, "actor.lwp", DeviceSpec.getActorColumns(), DeviceSpec.getActorRows());
        assertGrid(assets, "magic_touch.lwp", DeviceSpec.getTouchColumns(), DeviceSpec.getTouchRows());
    }

    private static void assertGrid(AssetManager assets, String name, int columns, int rows) throws IOException {
        try (InputStream in = assets.open(name)) {
            Bitmap sheet = BitmapFactory.decodeStream(in);
            // A zero remainder means the sheet splits evenly, e.g. a 512-pixel-wide sheet with 4
            // columns gives 128-pixel cells. The asset name is the assertion message, so a failure
            // names the sheet.
            assertEquals(name, 0, sheet.getWidth() % columns);
            assertEquals(name, 0, sheet.getHeight() % rows);
        }
    }

    /** The device's notification sounds: one, "Chime", id 7. */
    public static class Sounds extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other Uri gets an empty cursor with the requested columns, so only internal
            // sounds are counted.
            if (uri.equals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI)) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < row.length; i++) {
                    // Fills whatever projection is asked for: _id columns get 7, columns with
                    // title in their name get the title, and every other column gets the queried
                    // Uri's text.
                    row[i] = projection[i].equals("_id") ? 7 : projection[i].contains("title") ? "Chime" : uri.toString();
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void soundChoiceZeroIsOffAndChoiceNTheNthSound() {
        // Registers Sounds under the MediaStore authority, so in this test resolver queries for
        // media Uris reach it.
        Robolectric.setupContentProvider(Sounds.class, MediaStore.AUTHORITY);
        assertEquals(1, DeviceSpec.getSoundCount());
        // Choice 0 is off; choice 1 is the first row, whose path is its id, 7, appended to the
        // internal audio Uri.
        assertEquals("", DeviceSpec.getSoundPath(0));
        assertEquals(MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "/7", DeviceSpec.getSoundPath(1));
    }
}
