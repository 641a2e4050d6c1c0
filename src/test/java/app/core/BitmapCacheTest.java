/*
 * Checks under Robolectric the bitmaps that BitmapCache hands out: the six clock parts of every
 * clock theme, the numbered frame bitmaps, and the shared decoration sheet with the sheet sizes.
 * The clock test tells filled areas from transparent ones by reading single pixels' alpha.
 * handLength measures a hand by counting opaque pixels on the centre column of the hand's top
 * half.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import config.DeviceSpec;

@RunWith(RobolectricTestRunner.class)
public class BitmapCacheTest {

    @Test
    public void clockBitmapsComeInClockDrawerOrder() {
        // Runs once for each theme index, from 0 up to getClockCount() - 1.
        for (int theme = 0; theme < DeviceSpec.getClockCount(); theme++) {
            Bitmap[] parts = BitmapCache.getClockBitmaps(theme);
            assertEquals(6, parts.length);
            for (Bitmap part : parts) {
                assertNotNull(part);
            }
            // centre serves as both the x and the y of the middle. With a 100-pixel-wide back, the
            // probes land at (50, 3) near the top rim and at (50, 44), six pixels above the
            // middle.
            int edge = 3, centre = parts[0].getWidth() / 2;
            // back fills the whole disc, the face sits inside it, mid is a dot on the centre
            assertEquals(255, Color.alpha(parts[0].getPixel(centre, edge)));
            assertEquals(0, Color.alpha(parts[1].getPixel(centre, edge)));
            assertEquals(0, Color.alpha(parts[2].getPixel(centre, centre - 6)));
            // hour, minute, second hands: each longer than the one before
            int hour = handLength(parts[3]), minute = handLength(parts[4]), second = handLength(parts[5]);
            // hour > 0 also proves that the hour hand draws at least one pixel on the probed
            // column.
            assertTrue(hour > 0 && hour < minute && minute < second);
        }
    }

    private static int handLength(Bitmap hand) {
        int x = hand.getWidth() / 2, length = 0;
        // Only the top half is scanned, down to the pivot, and any non-zero alpha counts, so the
        // result counts opaque pixels rather than a length with gaps.
        for (int y = 0; y < hand.getHeight() / 2; y++) {
            if (Color.alpha(hand.getPixel(x, y)) != 0) length++;
        }
        return length;
    }

    @Test
    public void frameChoiceZeroIsNoFrameAndEachCallGivesANewBitmap() {
        // Frame 0 means no frame, and the valid choices run from 1 to getFrameCount().
        assertNull(BitmapCache.getBitmap(0));
        Bitmap first = BitmapCache.getBitmap(1);
        assertNotNull(first);
        // This is a reference comparison, so two calls with the same choice must give two separate
        // bitmaps.
        assertTrue(first != BitmapCache.getBitmap(1));
        assertNotNull(BitmapCache.getBitmap(DeviceSpec.getFrameCount()));
        assertNull(BitmapCache.getBitmap(DeviceSpec.getFrameCount() + 1));
    }

    @Test
    public void sheetsAreSharedAndSizedInWholeCells() {
        // This is an identity check: both getters return the very same bitmap object.
        assertTrue(BitmapCache.getDecorationSheet() == BitmapCache.getLayerBitmap());
        // Each sheet size must divide evenly into its cell count. With 4 columns, a 400-pixel
        // width passes and 402 fails.
        assertEquals(0, BitmapCache.getDecorationSheet().getWidth() % DeviceSpec.getDecorationColumns());
        assertEquals(0, BitmapCache.getDecorationSheet().getHeight() % DeviceSpec.getDecorationRows());
        assertEquals(0, BitmapCache.getSpriteSheetHeight() % DeviceSpec.getActorRows());
        assertEquals(0, BitmapCache.getImageSheetWidth() % DeviceSpec.getTouchColumns());
    }
}
