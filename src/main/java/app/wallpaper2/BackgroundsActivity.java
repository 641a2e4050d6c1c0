package app.wallpaper2;

import android.graphics.Bitmap;
import android.os.Bundle;

import app.wallpaper.LayeredWallpaperView;
import app.wallpaper.WallpaperView2;

/**
 * The background picker screen. An off-screen wallpaper view, sized to the display and bound to the
 * stored choices, draws the decoration overlay and composes the chosen background with it.
 */
public class BackgroundsActivity extends BackgroundPickerActivity {
    private LayeredWallpaperView wallpaperView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The picker opens on the stored background, which its onResume writes back.
        BackgroundAdapter.selectedStyle = (Integer) prefs.get("background_style_v3");
        // Never attached to a window, this view only paints bitmaps for this screen.
        wallpaperView = new WallpaperView2(this) {
            @Override
            public synchronized Bitmap getSurfaceImageDecoration() {
                // Off screen nothing runs the update loop: set the clock's hands to the time first,
                // one caller at a time, so that no caller draws while another sets them.
                updateClockLayer();
                return super.getSurfaceImageDecoration();
            }
        };
        // The view gets the display's size here because, with no layout pass, it has no size of
        // its own.
        wallpaperView.setStandardSize(getResources().getDisplayMetrics());
        wallpaperView.setChoiceMap(prefs);
        syncSwitchState();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Takes the view out of prefs' listeners, so choices changed later no longer reach a
        // finished screen's view.
        prefs.removeListener(wallpaperView);
    }

    @Override
    protected void onStyleChanged() {
        // Nothing to prepare: the view follows the stored style through its choice listener.
    }

    @Override
    protected Bitmap loadBitmap() {
        // Each call draws the decoration anew, with the clock set to the current time by the
        // override above.
        return wallpaperView.getSurfaceImageDecoration();
    }

    @Override
    protected Bitmap blendBitmaps(Bitmap baseBitmap, Bitmap decorationBitmap, boolean enabled) {
        return wallpaperView.createFrameBitmap(baseBitmap, decorationBitmap, enabled);
    }
}
