/*
 * Drives BackgroundsActivity under Robolectric with native graphics through its background list,
 * decoration switch, wallpaper button and back button. Each test opens the activity through open.
 * Tests that depend on the picker's worker thread poll with waitFor, which alternates real sleeps
 * with advancing the main looper so the thread's posts run. Stored choices go through
 * PreferenceStore.getInstance, and the wallpaper that gets set is read from
 * RecordingWallpaperManager.wallpaper. The clock test shifts the default time zone so the local
 * hour is 3, then checks for a hand along the hour-hand line on the overlay.
 */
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
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

import app.RecordingWallpaperManager;
import app.common.AppState;
import app.settings.PreferenceStore;
import app.wallpaper.IdRes;
import config.DeviceSpec;
import core.WallpaperStore;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundsActivityTest {
    private BackgroundsActivity activity;
    private RecyclerView list;

    @Before
    public void open() {
        // setup takes the activity through create, start and resume to visible, so the list gets
        // laid out.
        activity = Robolectric.buildActivity(BackgroundsActivity.class).setup().get();
        list = activity.findViewById(IdRes.recycler_backgrounds);
        // Runs posted main-thread work so the first view holders exist.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the picker's worker thread and the posts it makes run. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 300 rounds of 20 ms, about 6 seconds in all, before the final check fails.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    private BackgroundViewHolder holder(int position) {
        // Holder at an adapter position; it is null when that position is not laid out.
        return (BackgroundViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private Bitmap overlay() {
        // Decoration bitmap of the first list item.
        return ((BitmapDrawable) holder(0).decorationView.getDrawable()).getBitmap();
    }

    @Test
    public void listsEveryBackgroundAndSelectingStoresAndCentresIt() {
        assertEquals(DeviceSpec.getBackgroundCount(), list.getAdapter().getItemCount());
        assertNotNull(holder(0).imageView.getDrawable());
        int target = 2;
        View item = holder(target).itemView;
        // Horizontal distance between the item's centre and the list's centre, measured before the
        // click.
        float before = Math.abs(list.getWidth() / 2f - (item.getLeft() + item.getRight()) / 2f);
        item.performClick();
        // Two seconds of main-looper time let the click's posted work and the scrolling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The click stores the item's position as the background style.
        assertEquals(target, (int) (Integer) PreferenceStore.getInstance().get("background_style_v3"));
        assertEquals(View.VISIBLE, holder(target).foregroundView.getVisibility());
        assertTrue(holder(target).selectedView.isSelected());
        assertFalse(holder(0).selectedView.isSelected());
        // Four items overfill the list by less than one item: it scrolls as far as it can towards the centre.
        float after = Math.abs(list.getWidth() / 2f - (item.getLeft() + item.getRight()) / 2f);
        // The item must end more than 10 pixels nearer the centre.
        assertTrue(after < before - 10);
    }

    @Test
    public void decorationSwitchAndLabelToggleTheOverlay() throws InterruptedException {
        SwitchCompat enable = activity.findViewById(IdRes.switch_enable);
        // Clicking the label turns the switch on.
        activity.findViewById(IdRes.text_decoration).performClick();
        assertTrue(enable.isChecked());
        waitFor(() -> overlay() != null);
        assertTrue(AppState.decorationEnabled.getValue());

        // Clicking the switch turns it off again, and the overlay is then cleared.
        enable.performClick();
        waitFor(() -> overlay() == null);
        assertFalse(AppState.decorationEnabled.getValue());
    }

    @Test
    public void wallpaperButtonSetsTheComposedWallpaperAndBackLeaves() throws InterruptedException {
        // Cleared first, so the wait sees only the wallpaper from this click.
        RecordingWallpaperManager.wallpaper = null;
        activity.findViewById(IdRes.button_wallpaper).performClick();
        waitFor(() -> RecordingWallpaperManager.wallpaper != null);
        Bitmap wallpaper = RecordingWallpaperManager.wallpaper;
        DisplayMetrics screen = activity.getResources().getDisplayMetrics();
        assertEquals(screen.widthPixels, wallpaper.getWidth());
        assertEquals(screen.heightPixels, wallpaper.getHeight());
        // The centre pixel must be fully opaque.
        assertEquals(255, Color.alpha(wallpaper.getPixel(screen.widthPixels / 2, screen.heightPixels / 2)));

        activity.findViewById(IdRes.button_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void listsAddedImagesAndSetsTheSelectedOne() throws InterruptedException {
        Bitmap image = Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.MAGENTA);
        // The result of save minus one is the new image's position, and the reopened list holds
        // added + 1 items.
        int added = WallpaperStore.save(image, WallpaperStore.BitmapCallback.GALLERY) - 1;
        // Reopens so the list is built with the new image.
        open();
        assertEquals(added + 1, list.getAdapter().getItemCount());
        // Scrolls so a holder exists for the new item before it is clicked.
        list.scrollToPosition(added);
        shadowOf(Looper.getMainLooper()).idle();
        holder(added).itemView.performClick();
        RecordingWallpaperManager.wallpaper = null;
        activity.findViewById(IdRes.button_wallpaper).performClick();
        waitFor(() -> RecordingWallpaperManager.wallpaper != null);
        // Pixel (10, 10) shows magenta, so the added image is what was set.
        assertEquals(Color.MAGENTA, RecordingWallpaperManager.wallpaper.getPixel(10, 10));
    }

    @Test
    public void opensOnTheStoredBackgroundAndKeepsIt() {
        // Item 2 is chosen in the first activity, but 1 is stored before reopening.
        holder(2).itemView.performClick();
        PreferenceStore.getInstance().putInt("background_style_v3", 1);
        open();
        // Opening keeps the stored style instead of writing its own, and marks item 1.
        assertEquals(1, (int) (Integer) PreferenceStore.getInstance().get("background_style_v3"));
        assertTrue(holder(1).selectedView.isSelected());
        assertFalse(holder(2).selectedView.isSelected());
    }

    /**
     * Pixels with red under 150, green over 150 and blue over 200 count as the clock face.
     */
    private static boolean face(int color) {
        return Color.red(color) < 150 && Color.green(color) > 150 && Color.blue(color) > 200;
    }

    @Test
    public void theOverlaysClockShowsTheTime() throws InterruptedException {
        // Local time 3:xx puts the hour hand between 3 and 4 o'clock, away from unset hands at 12.
        TimeZone zone = TimeZone.getDefault();
        int utc = ZonedDateTime.now(ZoneOffset.UTC).getHour();
        // E.g. a UTC hour of 10 gives (3 - 10 + 36) % 24 - 12 = -7, so local time is 10 - 7 = 3;
        // the offset always lies between -12 and 11.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours((3 - utc + 36) % 24 - 12)));
        try {
            // These choices are written before open, so the reopened activity draws its overlay
            // from them.
            PreferenceStore.getInstance().putInt("clock_style_v3", 1);
            PreferenceStore.getInstance().setValue("element_number_v4", 0f);
            AppState.decorationEnabled.setValue(true);
            open();
            waitFor(() -> overlay() != null);
            Bitmap overlay = overlay();
            int width = overlay.getWidth(), left = width, right = 0, top = overlay.getHeight(), bottom = 0;
            int[] pixels = new int[width * overlay.getHeight()];
            overlay.getPixels(pixels, 0, width, 0, 0, width, overlay.getHeight());
            // Bounding box of face pixels: i % width is the column and i / width the row.
            for (int i = 0; i < pixels.length; i++) {
                if (face(pixels[i])) {
                    left = Math.min(left, i % width); right = Math.max(right, i % width);
                    top = Math.min(top, i / width); bottom = Math.max(bottom, i / width);
                }
            }
            // The hour hand turns 0.5 degrees per minute from 12, e.g. 3:20 gives (180 + 20) * 0.5
            // = 100 degrees.
            double angle = Math.toRadians((3 * 60 + Calendar.getInstance().get(Calendar.MINUTE)) * 0.5);
            // The probe reaches 40 percent of half the face width from the centre.
            double reach = 0.4 * (right - left) / 2;
            int x = (int) Math.round((left + right) / 2.0 + reach * Math.sin(angle));
            // Screen y grows downward, so subtracting the cosine makes angle 0 point up to 12.
            int y = (int) Math.round((top + bottom) / 2.0 - reach * Math.cos(angle));
            // A pixel off the face colour there shows that something is drawn along the hour-hand
            // line.
            assertFalse(face(overlay.getPixel(x, y)));
        } finally {
            // Restores the time zone so later tests see the original one.
            TimeZone.setDefault(zone);
        }
    }
}
