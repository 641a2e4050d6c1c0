/*
 * Draws the shared preview for option i: option 0 shows the empty-option drawable fitted with a
 * 0.2 factor, and any other value shows the text "2x". Returns null if no icon bitmap can be made.
 */
package app.icon;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import app.wallpaper.DrawableRes;

public class BasePreview {
    public static Bitmap drawPreview(int i) {
        Bitmap createIconBitmap = IconPainter.createIconBitmap();
        if (createIconBitmap == null) {
            return null;
        }
        Canvas canvas = new Canvas(createIconBitmap);
        IconPainter.resetPaint();
        if (i == 0) {
            IconPainter.drawFittedBitmap(canvas, 96, 96, 0.2f, IconPainter.loadDrawableBitmap(DrawableRes.emptyOption), true);
        } else {
            IconPainter.drawLabel(canvas, 45.714287f, "2x", true);
        }
        return createIconBitmap;
    }
}
