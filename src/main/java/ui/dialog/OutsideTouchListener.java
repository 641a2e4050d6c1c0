/*
 * Passes touches that land outside a dialog's content area on to the dialog as a modified copy,
 * while touches inside are left for normal handling. The content bounds are worked out again on
 * every touch from the content view's position plus a fixed offset.
 */
package ui.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class OutsideTouchListener implements View.OnTouchListener {
    private final Dialog dialog;
    private final int left;
    private final int top;
    private final int touchSlop;

    /**
     * Only the rectangle's left and top are kept, as offsets added to the content view's position.
     */
    public OutsideTouchListener(Dialog dialog, Rect rect) {
        this.dialog = dialog;
        this.left = rect.left;
        this.top = rect.top;
        this.touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        View content = view.findViewById(android.R.id.content);
        int left = content.getLeft() + this.left;
        int top = content.getTop() + this.top;
        int right = left + content.getWidth();
        int bottom = top + content.getHeight();
        RectF rectF = new RectF(left, top, right, bottom);
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        if (rectF.contains(x, y)) {
            return false;
        }
        // A copy is changed so the original event stays untouched; an ACTION_UP becomes
        // ACTION_OUTSIDE.
        MotionEvent obtain = MotionEvent.obtain(motionEvent);
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            obtain.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            // Older platforms: deliver a down event placed just outside the touch slop
            obtain.setAction(MotionEvent.ACTION_DOWN);
            // Placing the point at -(slop+1) on both axes puts it just past the window touch slop.
            obtain.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        view.performClick();
        return this.dialog.onTouchEvent(obtain);
    }
}
