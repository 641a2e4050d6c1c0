// Stand-in for the image-picker library's PickerBuilder (not served here): starts its picker screen
// (PickerActivity) for a result, which opens the camera or the system content picker; the chosen
// image comes back as the result's data Uri.
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class PickerBuilder {
    /** The request code of the pick; distinct from the callers' permission codes. */
    public static final int REQUEST_PICK = 7001;

    private final Activity activity;
    private int width;
    private int height;
    private File directory;
    private boolean camera;
    private String[] mimeTypes;

    private PickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static PickerBuilder from(Activity activity) {
        return new PickerBuilder(activity);
    }

    /** The largest size wanted, passed on to the picking app. */
    public PickerBuilder size(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /** Where a camera photo is written. */
    public PickerBuilder directory(File directory) {
        this.directory = directory;
        return this;
    }

    public PickerBuilder camera() {
        camera = true;
        return this;
    }

    public PickerBuilder gallery() {
        camera = false;
        return this;
    }

    public PickerBuilder mimeTypes(String[] mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    public void start() {
        Intent intent;
        if (camera) {
            directory.mkdirs();
            File photo = new File(directory, "IMG_" + System.currentTimeMillis() + ".jpg");
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                    .putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT)
                    .addCategory(Intent.CATEGORY_OPENABLE)
                    .setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        }
        intent.putExtra("outputX", width).putExtra("outputY", height);
        activity.startActivityForResult(new Intent(activity, PickerActivity.class).putExtra(Intent.EXTRA_INTENT, intent), REQUEST_PICK);
    }
}
