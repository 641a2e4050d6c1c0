/*
 * Checks that OutsideTouchListener, on an ACTION_UP outside the content view, cancels a dialog set
 * to cancel on outside touch, and leaves it showing when the touch lands inside.
 */
package ui.dialog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class OutsideTouchListenerTest {
  @Test public void touchOutsideContentCancelsDialog() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Dialog dialog = new Dialog(activity);
    dialog.setContentView(new View(activity), new ViewGroup.LayoutParams(100, 100));
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    // Lets the dialog's layout finish, so the content view has real bounds.
    shadowOf(Looper.getMainLooper()).idle();
    View decor = dialog.getWindow().getDecorView();
    View content = decor.findViewById(android.R.id.content);
    OutsideTouchListener listener = new OutsideTouchListener(dialog, new Rect());
    // One pixel inside the content's top-left corner, in decor coordinates.
    float x = content.getLeft() + 1, y = content.getTop() + 1;
    assertFalse(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0)));
    assertTrue(dialog.isShowing());
    // Adding the content's width moves x just past its right edge, e.g. left 0 and width 100 give
    // 101.
    assertTrue(listener.onTouch(decor, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + content.getWidth(), y, 0)));
    assertFalse(dialog.isShowing());
  }
}
