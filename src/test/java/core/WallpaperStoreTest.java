/*
 * Exercises WallpaperStore's style list, where images saved from the camera or gallery are
 * appended after the built-in styles, and checks the shuffle-interval tables of LayerImages and
 * BackgroundAssets against their labels. NATIVE graphics mode makes saved bitmaps decode with
 * their real sizes, which the width and height checks rely on.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.icon.LayerImages;
import app.wallpaper.BackgroundAssets;
import config.DeviceSpec;
import core.WallpaperStore.BitmapCallback;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperStoreTest {
    @Test
    public void addedImagesFollowTheBuiltInStylesAndCanBeDeleted() {
        int builtIn = DeviceSpec.count();
        Bitmap photo = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        // save answers the new style's position + 1: saveBackgroundStyle selects index - 1
        int camera = WallpaperStore.save(photo, BitmapCallback.CAMERA);
        int gallery = WallpaperStore.save(photo, BitmapCallback.GALLERY);
        assertEquals(builtIn + 1, camera);
        assertEquals(builtIn + 2, gallery);
        // find takes a zero-based position: with, say, 12 built-ins, save returned 13 and 14 and
        // the photos sit at 12 and 13.
        assertEquals(BitmapCallback.DEFAULT, WallpaperStore.find(builtIn - 1).type);
        assertEquals(BitmapCallback.CAMERA, WallpaperStore.find(camera - 1).type);
        assertEquals(BitmapCallback.GALLERY, WallpaperStore.find(gallery - 1).type);
        // One past the last position gives null rather than throwing.
        assertNull(WallpaperStore.find(gallery));
        assertEquals(30, WallpaperStore.loadStyleBitmap(gallery - 1).getWidth());
        assertEquals(40, BackgroundAssets.loadBackground(camera - 1).getHeight());

        // After the camera style is deleted the gallery one moves down to builtIn, and the next
        // save again returns builtIn + 2, so positions follow the current list.
        WallpaperStore.delete(WallpaperStore.find(camera - 1));
        assertEquals(builtIn + 1, WallpaperStore.getStyles().size());
        assertEquals(BitmapCallback.GALLERY, WallpaperStore.find(builtIn).type);
        assertEquals(builtIn + 2, WallpaperStore.save(photo, BitmapCallback.CAMERA));
    }

    @Test
    public void shuffleIntervalsMatchTheirLabels() {
        String[] labels = {"never", "30 min", "1 hour", "1 day", "1 week"};
        // Index 0 means no shuffle; 1 day is 24 × 3,600,000 ms and 1 week 7 × 86,400,000 ms.
        long[] millis = {0L, 1_800_000L, 3_600_000L, 86_400_000L, 604_800_000L};
        for (int i = 0; i < labels.length; i++) {
            assertEquals(labels[i], LayerImages.getUpdateIntervalLabel(i));
            assertEquals(labels[i], millis[i], BackgroundAssets.getShuffleInterval(i));
        }
    }
}
