// Stand-in for the image-picker library's own screen (not served here): opens the camera or the
// content picker that PickerBuilder prepared and answers its caller RESULT_OK with the picked
// image's Uri as the result's data (the photo file's for the camera, the content picker's for the
// gallery); a cancel passes through as a cancel.
package picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class PickerActivity extends Activity {
    private Intent pick() {
        return getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(pick(), PickerBuilder.REQUEST_PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri photo = pick().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Uri image = photo != null ? photo : data != null ? data.getData() : null;
        if (resultCode == RESULT_OK && image != null) {
            setResult(RESULT_OK, new Intent().setData(image));
        }
        finish();
    }
}
