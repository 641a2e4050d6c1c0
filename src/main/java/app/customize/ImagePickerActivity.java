/*
 * Lets a screen pick a wallpaper image from the camera or the gallery and delivers it to the
 * subclass. openCamera and openGallery record the source in imageSource and then launch the
 * picker. onActivityResult passes the returned Uri and that source to handleImage. handleImage
 * loads the bitmap, undoes any EXIF rotation and scales it to cover the display, then calls
 * onImageReady. imageSource is written to the saved state and read back, so a result that lands in
 * a recreated screen keeps its source.
 */
package app.customize;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;
import base.BaseActivity;
import core.WallpaperStore;
import app.util.PaintFactory;
import me.tankery.permission.PermissionRequestActivity;
import picker.PickerBuilder;

public abstract class ImagePickerActivity extends BaseActivity {

    /**
     * Only read access to storage is listed, so hasPermissions checks just that one grant.
     */
    public static final String[] REQUIRED_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    /**
     * Set just before a picker is launched and read back in onActivityResult, so each result is
     * tagged with the picker opened last. It is kept in the saved state, so a recreated screen
     * still knows it.
     */
    private WallpaperStore.BitmapCallback imageSource = WallpaperStore.BitmapCallback.CAMERA;

    /**
     * Gathers every permission not yet granted and returns true only when none is missing. With
     * one entry, this matches a check of that single permission.
     */
    public static boolean hasPermissions(Activity activity) {
        List<String> deniedPermissions = new ArrayList<>();
        for (String permission : REQUIRED_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permission);
            }
        }
        return deniedPermissions.isEmpty();
    }

    /**
     * Hands the request to PermissionRequestActivity with a reason text and a text that points to
     * settings. requestCode identifies the request to the caller.
     */
    public static void requestPermissions(Activity activity, int requestCode) {
        PermissionRequestActivity.start(activity, requestCode, REQUIRED_PERMISSIONS,
                "We need permissions to load images from storage and camera.",
                "Please go to settings and enable WRITE PERMISSION to add images!");
    }

    /**
     * Any failure along the way either returns silently or, with no EXIF data, delivers the image
     * as loaded, without rotation or scaling.
     */
    private void handleImage(Uri uri, WallpaperStore.BitmapCallback source) {

        // A null bitmap ends handling with no callback, so onImageReady never sees null from here.
        Bitmap bitmap = PaintFactory.loadBitmap(uri);

        if (bitmap == null)
            return;

        ExifInterface exif;
        try {
            // Falls back to the Uri's own path when no file path can be resolved for it.
            String path = PaintFactory.getRealPath(uri);
            if (path == null) path = uri.getPath();
            exif = new ExifInterface(path);
        } catch (IOException e) {
            exif = null;
            e.printStackTrace();
        }

        // Reached when reading EXIF threw IOException. The original bitmap goes straight to
        // onImageReady, skipping both rotation and the screen-size scaling below.
        if (exif == null) {
            onImageReady(getApplicationContext(), bitmap, source);
            return;
        }

        // A missing tag counts as normal. Only the 90, 180 and 270 rotations change the matrix;
        // any other value, mirrored ones included, leaves it as the identity.
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        Matrix matrix = new Matrix();
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
        }

        // Applies the matrix over the whole bitmap with filtering. A 90 or 270 rotation swaps
        // width and height, so the sizes below are read after this step.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(),
                matrix, true); // rotating bitmap

        if (bitmap == null)
            return;

        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Takes the larger of the two ratios so the image covers the screen in both directions. A
        // 1000x2000 bitmap on a 1080x2400 display gives max(1.08, 1.2) = 1.2.
        float scale = Math.max(dm.widthPixels / width, dm.heightPixels / height);

        // In that example the result is 1200x2400, wider than the screen. The int casts truncate
        // any fraction.
        bitmap = Bitmap.createScaledBitmap(bitmap, (int) (width * scale), (int) (height * scale), true);

        onImageReady(getApplicationContext(), bitmap, source);
    }

    /**
     * The source is set before launch so the result that comes back is tagged as coming from the
     * camera. This path does not check hasPermissions first.
     */
    protected void openCamera() {
        imageSource = WallpaperStore.BitmapCallback.CAMERA;
        try {
            // Asks for a 1080x1920 image of type PNG or JPEG, stored under a Wallpapers folder in
            // the app's Pictures directory. Any exception is swallowed, so a failed launch does
            // nothing.
            PickerBuilder.from(this)
                    .size(1080, 1920)
                    .directory(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Wallpapers"))
                    .camera().mimeTypes(new String[]{"image/png", "image/jpg", "image/jpeg"})
                    .start();
        } catch (Exception ignored) {
        }
    }

    protected void openGallery() {
        if (!hasPermissions(this)) {
            // Without the grant this only asks for it with request code 1106; the gallery does not
            // open, so the user has to choose the gallery again afterwards.
            requestPermissions(this, 1106);
        } else {
            // imageSource switches to GALLERY only when the picker actually launches, so a request
            // for permission leaves the earlier source in place.
            imageSource = WallpaperStore.BitmapCallback.GALLERY;
            try {
                PickerBuilder.from(this)
                        .size(1080, 1920)
                        .directory(new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Wallpapers"))
                        .gallery().mimeTypes(new String[]{"image/png", "image/jpg", "image/jpeg"})
                        .start();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onRestoreInstanceState reads, which lets a recreated
        // screen tag a late result correctly.
        outState.putSerializable("image_source", imageSource);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imageSource = (WallpaperStore.BitmapCallback) savedInstanceState.getSerializable("image_source");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Every request code is handled the same way; only a successful result that carries an
        // Intent gets through.
        if (resultCode == RESULT_OK && data != null) {
            try {
                // Any exception from loading, rotating or scaling is swallowed, and then
                // onImageReady is simply not called.
                handleImage(data.getData(), imageSource);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Receives the application context, the non-null finished bitmap and the source of the picker
     * that was opened last.
     */
    protected abstract void onImageReady(Context context, Bitmap bitmap, WallpaperStore.BitmapCallback source);
}
