/*
 * Checks PaintFactory's rectangle math for drawing a picture on a surface, plus its asset loading,
 * alongside BitmapLoader's reduced-size decoding. fitBitmapRect scales the picture by the larger
 * of the two side ratios, so it covers the surface, and centres the result. styleRect picks that
 * picture rectangle or the plain surface depending on the style index.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.DeviceSpec;

@RunWith(RobolectricTestRunner.class)
public class PaintFactoryTest {

    @Test
    public void fitBitmapRectCoversTheSurfaceKeepingAspect() {
        // 200x100 picture on a 100x200 portrait surface: scaled x2 to 400x200, centred.
        RectF wide = PaintFactory.fitBitmapRect(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888), 100, 200);
        // Ratios are 100 / 200 = 0.5 and 200 / 100 = 2, so the scale is 2; the 400-wide picture
        // centred on 100 starts at (100 - 400) / 2 = -150.
        assertEquals(new RectF(-150, 0, 250, 200), wide);
        // 50x100 picture on a 200x200 surface: scaled x4 to 200x400, centred.
        RectF tall = PaintFactory.fitBitmapRect(Bitmap.createBitmap(50, 100, Bitmap.Config.ARGB_8888), 200, 200);
        // Ratios are 4 and 2, so the scale is 4; the 400-high picture starts at (200 - 400) / 2 =
        // -100.
        assertEquals(new RectF(0, -100, 200, 300), tall);
        // Without a bitmap, the result is the surface rectangle itself.
        assertEquals(new RectF(0, 0, 300, 500), PaintFactory.fitBitmapRect(null, 300, 500));
    }

    @Test
    public void styleRectIsThePictureForBuiltInStylesAndTheSurfaceForAddedImages() {
        RectF primary = new RectF(-10, 0, 110, 200);
        // Index 0 returns the given rectangle unchanged, while the style limit and null both give
        // the surface rectangle.
        assertEquals(primary, PaintFactory.styleRect(0, primary, 100, 200));
        assertEquals(new RectF(0, 0, 100, 200), PaintFactory.styleRect(DeviceSpec.getStyleLimit(), primary, 100, 200));
        assertEquals(new RectF(0, 0, 100, 200), PaintFactory.styleRect(null, primary, 100, 200));
    }

    @Test
    public void loadAssetDecodesNearTheWantedSizeOrGivesNull() {
        Bitmap full = PaintFactory.loadBitmap("actor.lwp");
        // Halved while both sides stay at least the wanted size.
        Bitmap half = BitmapLoader.loadAsset("actor.lwp", full.getWidth() / 2 - 1, full.getHeight() / 2 - 1);
        assertEquals(full.getWidth() / 2, half.getWidth());
        assertEquals(full.getHeight() / 2, half.getHeight());
        // Asking for just over half the width forbids halving, so the decode stays at full size.
        Bitmap same = BitmapLoader.loadAsset("actor.lwp", full.getWidth() / 2 + 1, 1);
        assertEquals(full.getWidth(), same.getWidth());
        // A missing asset gives null rather than an exception.
        assertNull(BitmapLoader.loadAsset("missing.lwp", 96, 96));
        assertNull(PaintFactory.loadBitmap("missing.lwp"));
        // The last built-in index still decodes at 96 x 153.
        assertNotNull(BitmapLoader.loadByIndex(DeviceSpec.count() - 1, 96, 153));
    }
}
