/*
 * Exercises WallpaperView2 with native graphics on a 180 x 320 surface. The first test changes one
 * stored choice at a time, requiring each composed frame to differ from the one before. It then
 * runs one frame through a touch, the main looper, the three executors and drawToSurface, and
 * compares the surface buffer with a fresh composition. The other tests check the origin returned
 * for an added style's decoration point and that BitmapLayers can load and draw a layer count that
 * changes.
 */
package app.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;

import app.settings.ChoiceStore;
import app.settings.PreferenceStore;
import config.DeviceSpec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperView2Test {

    /**
     * Composes a frame from the view's current choices and decoration, with null as the first
     * argument.
     */
    private static Bitmap compose(WallpaperView2 view) {
        return view.createFrameBitmap(null, view.getSurfaceImageDecoration(), true);
    }

    /** Pixels whose colour differs by more than rounding between two bitmaps of one size. */
    private static int differingPixels(Bitmap a, Bitmap b) {
        int count = 0;
        for (int x = 0; x < a.getWidth(); x++) {
            for (int y = 0; y < a.getHeight(); y++) {
                int p = a.getPixel(x, y);
                int q = b.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q))
                        + Math.abs(Color.blue(p) - Color.blue(q)) > 6) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void previewDrawsEveryLayerOfTheStoredChoicesAndFollowsChanges() throws Exception {
        ChoiceStore store = PreferenceStore.create();
        WallpaperView2 view = new WallpaperView2(RuntimeEnvironment.getApplication());
        view.setChoiceMap(store);
        SurfaceHolder holder = view.getHolder();
        // The surface callbacks are called directly, created before changed, which sets the 180 x
        // 320 size.
        view.surfaceCreated(holder);
        view.surfaceChanged(holder, PixelFormat.RGBA_8888, 180, 320);

        // Each pair is a key and its new value, applied in order; every change must alter the
        // composed frame.
        Object[][] choices = {{"background_style_v3", 1}, {"background_layers_v3", 7},
                {"decoration_style_v3", 1}, {"element_style_v3", 1}, {"clock_style_v3", 1},
                {"yourname_text_v3", "Ann+Bo"}, {"emoji_items_v3", "ab"}, {"background_frame_v3", 1}};
        Bitmap last = compose(view);
        for (Object[] choice : choices) {
            store.setValue((String) choice[0], choice[1]);
            Bitmap next = compose(view);
            assertFalse((String) choice[0], next.sameAs(last));
            last = next;
        }

        // One frame: a touch, one round of the update loop, then the draw into the surface buffer.
        view.onTouch(view, MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 160, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // shutdown still runs already-submitted tasks, and awaitTermination waits up to 10 seconds
        // for each executor, so the frame's work is done before drawToSurface.
        view.layerExecutor.shutdown();
        view.workExecutor.shutdown();
        view.drawExecutor.shutdown();
        assertTrue(view.layerExecutor.awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(view.workExecutor.awaitTermination(10, TimeUnit.SECONDS));
        assertTrue(view.drawExecutor.awaitTermination(10, TimeUnit.SECONDS));
        view.drawToSurface();

        Bitmap frame = compose(view);
        assertFalse(frame.sameAs(last));
        // At most 99 of the 180 * 320 = 57600 pixels may differ between the surface buffer and a
        // fresh composition.
        assertTrue(differingPixels(view.surfaceBitmap, frame) < 100);
    }

    @Test
    public void anAddedStyleHasNoDecorationAnchorAndGetsTheOrigin() {
        // Styles past the built-in ones (images the user added) have no entry in the positions.
        assertEquals(new PointF(0, 0), ResourceLookup.lookupPoint(DeviceSpec.getStyleLimit(), 1));
    }

    @Test
    public void theBackgroundLayersFollowALayerCountThatChanges() {
        // The count passed to loadLayers goes from 1 to 3, and the test passes if drawing raises
        // no exception.
        BitmapLayers layers = new BitmapLayers().setAnimating(1);
        layers.setBounds(new android.graphics.RectF(0, 0, 1000, 2000));
        layers.loadLayers(0, 1, new int[]{10, 20, 30});
        layers.setOffset(1, 1).run();
        layers.loadLayers(0, 3, new int[]{10, 20, 30});
        layers.setOffset(1, 1).run();
        // Mask 7 has bits 0, 1 and 2 set, which covers all three layers.
        layers.setVisibilityMask(7);
        Bitmap canvasBitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        layers.drawLayers(new android.graphics.Canvas(canvasBitmap));
    }
}
