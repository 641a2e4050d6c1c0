/*
 * Checks, under Robolectric, how PackageHelper answers for the running test application:
 * permission state, package info, which packages a uid owns, and instant-app status.
 */
package app.zenderen;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Process;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PackageHelperTest {
  @Test public void answersPermissionPackageUidAndInstantQuestions() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    // Only CAMERA is granted through the shadow, so RECORD_AUDIO, never granted, is expected to
    // come back denied.
    shadowOf(app).grantPermissions(CAMERA);
    PackageHelper helper = new PackageHelper(app);
    assertEquals(PERMISSION_GRANTED, helper.checkCallingOrSelfPermission(CAMERA));
    assertEquals(PERMISSION_DENIED, helper.checkCallingOrSelfPermission(RECORD_AUDIO));
    assertEquals(app.getPackageName(), helper.getPackageInfo(app.getPackageName(), 0).packageName);
    // Process.myUid() is this process's own uid, so ownership should hold for the app's own
    // package and fail for an unrelated name.
    assertTrue(helper.checkPackageForUid(Process.myUid(), app.getPackageName()));
    assertFalse(helper.checkPackageForUid(Process.myUid(), "other.example"));
    // The plain test application is not an instant app, so both the caller check and the context
    // check should be false.
    assertFalse(helper.isCallerInstantApp());
    assertFalse(InstantAppUtil.isInstantApp(app));
  }
}
