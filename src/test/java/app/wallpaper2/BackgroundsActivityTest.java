package app.wallpaper2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.RecordingWallpaperManager;
import app.common.AppState;
import app.settings.PreferenceStore;
import app.wallpaper.IdRes;
import config.DeviceSpec;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsActivityTest {
    private BackgroundsActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        list = activity.findViewById(IdRes.recycler_backgrounds);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the picker's worker thread and the posts it makes run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private BackgroundViewHolder holder(int position) {
        return (BackgroundViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Bitmap overlay() {
        return ((BitmapDrawable) holder(0).decorationView.getDrawable()).getBitmap();
    }

    @Test
    public void listsEveryBackgroundAndSelectingStoresAndCentresIt() {
        assertEquals(DeviceSpec.getBackgroundCount(), list.getAdapter().getItemCount());
        assertNotNull(holder(0).imageView.getDrawable());
        int target = 2;
        View item = holder(target).itemView;
        float before = Math.abs(list.getWidth() / 2f - (item.getLeft() + item.getRight()) / 2f);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(target, (int) (Integer) PreferenceStore.getInstance().get("background_style_v3"));
        assertEquals(View.VISIBLE, holder(target).foregroundView.getVisibility());
        assertTrue(holder(target).selectedView.isSelected());
        assertFalse(holder(0).selectedView.isSelected());
        // Four items overfill the list by less than one item: it scrolls as far as it can towards the centre.
        float after = Math.abs(list.getWidth() / 2f - (item.getLeft() + item.getRight()) / 2f);
        assertTrue(after < before - 10);
    }

    @Test
    public void decorationSwitchAndLabelToggleTheOverlay() throws InterruptedException {
        SwitchCompat enable = activity.findViewById(IdRes.switch_enable);
        activity.findViewById(IdRes.text_decoration).performClick();
        assertTrue(enable.isChecked());
        waitFor(() -> overlay() != null);
        assertTrue(AppState.decorationEnabled.getValue());

        enable.performClick();
        waitFor(() -> overlay() == null);
        assertFalse(AppState.decorationEnabled.getValue());
    }

    @Test
    public void wallpaperButtonSetsTheComposedWallpaperAndBackLeaves() throws InterruptedException {
        RecordingWallpaperManager.wallpaper = null;
        activity.findViewById(IdRes.button_wallpaper).performClick();
        waitFor(() -> RecordingWallpaperManager.wallpaper != null);
        Bitmap wallpaper = RecordingWallpaperManager.wallpaper;
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        assertEquals(255, Color.alpha(wallpaper.getPixel(screen.widthPixels / 2, screen.heightPixels / 2)));

        activity.findViewById(IdRes.button_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
