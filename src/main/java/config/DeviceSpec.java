package config;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;

import app.resources.IntegerResIds;
import app.wallpaper.R;
import core.AppContext;
import core.WallpaperStore;

/**
 * Counts and percentages of the packaged art, read from res/values integers.
 */
public class DeviceSpec {
    /** The six part files of each clocks/clock%d folder: back, face, mid, hour, minute, second. */
    public static final String[] clockParts = {"back.lwp", "face.lwp", "mid.lwp", "hour.lwp", "minute.lwp", "second.lwp"};

    /**
     * Reads a res/values integer on every call; a missing id throws Resources.NotFoundException.
     * AppContext must be set first.
     */
    private static int integer(int id) {
        return AppContext.get().getResources().getInteger(id);
    }

    /** Built-in background styles. */
    public static int count() {
        return integer(R.integer.devicespec_background_count);
    }

    /**
     * Counts only the built-in styles; images the user added are not part of this limit.
     */
    public static int getStyleLimit() {
        return count();
    }

    /** Every background style: the built-in ones and the images the user added. */
    public static int getBackgroundCount() {
        // Lists the backgrounds dir on every call, so it follows saves and deletes at once.
        return WallpaperStore.getStyles().size();
    }

    public static int getClockCount() {
        return integer(R.integer.devicespec_clock_count);
    }

    public static int getLayerCount() {
        return integer(IntegerResIds.layerSetSize);
    }

    public static int getLayerSetCount() {
        return integer(R.integer.devicespec_layer_set_count);
    }

    public static int getNameImageCount() {
        return integer(R.integer.devicespec_name_image_count);
    }

    public static int getFrameCount() {
        return integer(R.integer.devicespec_frame_count);
    }

    public static int getDecorationColumns() {
        return integer(R.integer.devicespec_decoration_columns);
    }

    public static int getDecorationRows() {
        return integer(R.integer.devicespec_decoration_rows);
    }

    /**
     * These are aliases of the decoration grid size.
     */
    public static int getColumnCount() {
        return getDecorationColumns();
    }

    public static int getRowCount() {
        return getDecorationRows();
    }

    public static int getActorColumns() {
        return integer(IntegerResIds.SPRITE_COLUMNS);
    }

    public static int getActorRows() {
        return integer(IntegerResIds.SPRITE_ROWS);
    }

    public static int getTouchColumns() {
        return integer(IntegerResIds.IMAGE_COLUMNS);
    }

    public static int getTouchRows() {
        return integer(IntegerResIds.IMAGE_ROWS);
    }

    /** Element styles: one frame sequence per row of the element sheet. */
    public static int getSequenceCount() {
        return getActorRows();
    }

    public static int getParticleCount() {
        return integer(R.integer.devicespec_particle_count);
    }

    /** Magic-touch styles: one per row of the magic-touch sheet. */
    public static int getTouchStyleCount() {
        return getTouchRows();
    }

    public static int getParticleSizePercent() {
        return integer(R.integer.devicespec_particle_size_percent);
    }

    public static int getParticleAlphaPercent() {
        return integer(R.integer.devicespec_particle_alpha_percent);
    }

    public static int getSizePercent() {
        return integer(R.integer.devicespec_size_percent);
    }

    public static int getScalePercent() {
        return integer(R.integer.devicespec_scale_percent);
    }

    /** The notification sounds RingtoneManager lists. */
    public static int getSoundCount() {
        // Each call runs a new query, and the cursor is closed before returning so none stays
        // open.
        Cursor cursor = notificationSounds().getCursor();
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    private static RingtoneManager notificationSounds() {
        RingtoneManager manager = new RingtoneManager(AppContext.get());
        manager.setType(RingtoneManager.TYPE_NOTIFICATION);
        return manager;
    }

    /**
     * 0 = "" (off); n = the (n-1)th notification sound, in the order RingtoneIcons lists them.
     */
    public static String getSoundPath(int choice) {
        if (choice == 0) return "";
        RingtoneManager manager = notificationSounds();
        // getRingtoneUri reads this manager's cursor, so the cursor is fetched first and closed
        // only after the uri is taken.
        Cursor cursor = manager.getCursor();
        // Choice 1 is position 0. A choice past the last sound gives a null uri and the same
        // result as off.
        Uri uri = manager.getRingtoneUri(choice - 1);
        cursor.close();
        return uri != null ? uri.toString() : "";
    }

    /** The player volume for a 0..1 slider value. */
    public static float getVolume(float level) {
        // Clamps to 0..1: 1.4 gives 1 and -0.2 gives 0.
        return Math.max(0f, Math.min(1f, level));
    }
}
