package core;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import app.core.Logger;
import config.DeviceSpec;

/**
 * The background styles: the built-in ones from assets, then the images the user added (files in
 * the app's files dir, oldest first).
 */
public class WallpaperStore {
    /** Where a background came from. */
    public enum BitmapCallback { CAMERA, GALLERY, DAILY, DEFAULT }

    public static class WallpaperSource {
        public final BitmapCallback type;
        /** Asset path for DEFAULT, else the file's name in the user backgrounds dir. */
        public final String name;

        WallpaperSource(BitmapCallback type, String name) {
            this.type = type;
            this.name = name;
        }
    }

    /**
     * The dir is made on every call, so the first save or list finds it.
     */
    private static File dir() {
        File dir = new File(AppContext.get().getFilesDir(), "backgrounds");
        dir.mkdirs();
        return dir;
    }

    public static List<WallpaperSource> getStyles() {
        List<WallpaperSource> styles = new ArrayList<>();
        // Built-ins take indexes 0..count()-1, so user images start at count().
        for (int i = 0; i < DeviceSpec.count(); i++) {
            styles.add(new WallpaperSource(BitmapCallback.DEFAULT, String.format(Locale.US, "backgrounds/background%d.png", i)));
        }
        String[] names = dir().list();
        if (names != null) {
            // Names start with a 15-digit zero-padded time, so sorting by name puts the oldest
            // first.
            Arrays.sort(names);
            for (String name : names) {
                // file names are <time>_<source>.png
                String type = name.substring(name.indexOf('_') + 1, name.lastIndexOf('.'));
                styles.add(new WallpaperSource(BitmapCallback.valueOf(type), name));
            }
        }
        return styles;
    }

    /**
     * Stores the image as a new style and returns its position + 1.
     */
    public static int save(Bitmap bitmap, BitmapCallback source) {
        File file;
        long time = System.currentTimeMillis();
        // The time steps by 1 ms until the name is free, so two saves in the same millisecond get
        // different files.
        do {
            file = new File(dir(), String.format(Locale.US, "%015d_%s.png", time++, source.name()));
        } while (file.exists());
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged; the lookup below still runs.
            Logger.log(e);
        }
        List<WallpaperSource> styles = getStyles();
        // The index is looked up after the save because the new file's place comes from the sorted
        // listing. With 4 built-ins and no earlier images, the result is 5.
        for (int i = 0; i < styles.size(); i++) {
            if (styles.get(i).name.equals(file.getName())) return i + 1;
        }
        return 0;
    }

    /** The style at index, or null if there is none. */
    public static WallpaperSource find(int index) {
        List<WallpaperSource> styles = getStyles();
        return index >= 0 && index < styles.size() ? styles.get(index) : null;
    }

    public static void delete(WallpaperSource source) {
        // Built-in styles are never deleted. Deleting a user image moves every later style down
        // one index.
        if (source.type != BitmapCallback.DEFAULT) {
            new File(dir(), source.name).delete();
        }
    }

    /** A new bitmap of style index (the caller owns it), or null. */
    public static Bitmap loadStyleBitmap(int index) {
        WallpaperSource source = find(index);
        if (source == null) return null;
        // User images come from the files dir, built-ins from assets.
        try (InputStream in = source.type != BitmapCallback.DEFAULT
                ? new FileInputStream(new File(dir(), source.name)) : AppContext.get().getAssets().open(source.name)) {
            // decodeStream returns null for data it cannot decode.
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Logger.log(e);
            return null;
        }
    }
}
