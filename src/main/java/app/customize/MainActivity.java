package app.customize;

import app.wallpaper.IdRes;
import app.wallpaper.WallpaperView2;

/**
 * The launcher: the editor screen over a live preview of the wallpaper, which follows the
 * screen's choices.
 */
public class MainActivity extends CustomizeActivity {

    @Override
    protected void setUpViews() {
        // Runs first so the base views are in place before the preview is found and tied to the
        // settings.
        super.setUpViews();
        ((WallpaperView2) findViewById(IdRes.wallpaper_preview)).setChoiceMap(settings);
    }
}
