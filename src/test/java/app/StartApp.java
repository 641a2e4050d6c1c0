/*
 * Starts one screen in Robolectric with native graphics and runs its main looper for about two
 * seconds. It then prints the visible view tree and saves the window and a wallpaper composition
 * as PNG files. The wallpaper comes from the screen's own layered view if the tree has one, else
 * from a detached view bound to the stored choices.
 */
package app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import app.customize.MainActivity;
import app.settings.PreferenceStore;
import app.wallpaper.LayeredWallpaperView;
import app.wallpaper.WallpaperView2;
import app.wallpaper2.BackgroundsActivity;

/**
 * The README's start command (not part of the test suite): starts the launcher screen, or the
 * background picker with -Dscreen=picker, in Robolectric, lets it run a moment, prints what the screen
 * shows and writes target/screen-NAME.png (the window) and target/wallpaper.png (the wallpaper
 * composition).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        boolean picker = "picker".equals(System.getProperty("screen"));
        Class<? extends Activity> screen = picker ? BackgroundsActivity.class : MainActivity.class;
        // setup takes the activity through create, start and resume, so its layout exists before
        // the tree is searched.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        View root = activity.getWindow().getDecorView();
        LayeredWallpaperView wallpaper = find(root, LayeredWallpaperView.class);
        if (wallpaper != null) {
            // Robolectric's surface never reports itself: tell the view what the system would.
            wallpaper.surfaceCreated(wallpaper.getHolder());
            wallpaper.surfaceChanged(wallpaper.getHolder(), PixelFormat.RGBA_8888,
                    wallpaper.getWidth(), wallpaper.getHeight());
        }
        // 60 steps of 33 ms of looper time give about two seconds of frames. The short real sleep
        // in each step lets work on other threads move on too.
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(33, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + " ==");
        print(root, "");

        // Needs a laid-out root: a width or height of zero would make createBitmap throw.
        Bitmap window = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(window));
        save(window, "screen-" + (picker ? "picker" : "customize"));

        // When no view in the tree is a LayeredWallpaperView, a detached one is sized to the
        // display and bound to the stored choices, as the picker screen does with its own.
        if (wallpaper == null) {
            wallpaper = new WallpaperView2(activity);
            wallpaper.setStandardSize(activity.getResources().getDisplayMetrics());
            wallpaper.setChoiceMap(PreferenceStore.getInstance());
        }
        // Passes no base bitmap and enabled true, so the file holds what createFrameBitmap makes
        // of the decoration alone.
        save(wallpaper.createFrameBitmap(null, wallpaper.getSurfaceImageDecoration(), true), "wallpaper");
    }

    private static void print(View view, String indent) {
        // A view that is hidden or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only TextView and its subclasses add their text, in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    /**
     * Depth first, in child order; the first match wins, and null means nothing in the tree
     * matched.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void save(Bitmap bitmap, String name) throws Exception {
        // The path is relative to the working directory. If the target folder does not exist, the
        // stream throws.
        File file = new File("target", name + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
