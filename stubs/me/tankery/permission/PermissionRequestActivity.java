// Stand-in for the permission-request screen of the me.tankery "permission" library (not served
// here): asks for the given permissions and answers the caller RESULT_OK when all are granted,
// else RESULT_CANCELED.
package me.tankery.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class PermissionRequestActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "permissions";
    private static final String EXTRA_MESSAGE = "message";
    private static final String EXTRA_DENIED_MESSAGE = "denied_message";

    /**
     * Opens the request screen for a result with requestCode.
     */
    public static void start(Activity activity, int requestCode, String[] permissions, String message, String deniedMessage) {
        Intent intent = new Intent(activity, PermissionRequestActivity.class)
                .putExtra(EXTRA_PERMISSIONS, permissions)
                .putExtra(EXTRA_MESSAGE, message)
                .putExtra(EXTRA_DENIED_MESSAGE, deniedMessage);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        if (allGranted(permissions)) {
            answer(true);
            return;
        }
        Toast.makeText(this, getIntent().getStringExtra(EXTRA_MESSAGE), Toast.LENGTH_LONG).show();
        ActivityCompat.requestPermissions(this, permissions, 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            Toast.makeText(this, getIntent().getStringExtra(EXTRA_DENIED_MESSAGE), Toast.LENGTH_LONG).show();
        }
        answer(granted);
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void answer(boolean granted) {
        setResult(granted ? RESULT_OK : RESULT_CANCELED);
        finish();
    }
}
