/*
 * Resolves TextLayer's stored indices into values: a color parsed from a string array resource, a
 * pattern bitmap from an asset path built from the index, a typeface through PaintFactory and an
 * anchor point through GeometryUtils.
 */
package app.wallpaper;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import core.AppContext;
import app.resources.ArrayResIds;
import app.util.GeometryUtils;
import app.util.PaintFactory;

class WallpaperUtils {
    public static PointF computeAnchor(int variant, float right, float bottom, float textWidth, float textHeight) {
        return GeometryUtils.computePosition(variant, right, bottom, textWidth, textHeight);
    }

    public static int getColorForIndex(int index) {
        String[] code = AppContext.get().getResources().getStringArray(ArrayResIds.textColors);
        // The index must be within the array, and each entry must be a string Color.parseColor
        // accepts.
        String color = code[index];

        return Color.parseColor(color);
    }

    public static float computeTextSize(float fraction, float screenWidth) {
        // Fraction 0 to 1 gives 0.102 to 0.374 of the width; e.g. 0.5 at 1000 px is 238 px.
        return (0.06f + 0.16f * fraction) * screenWidth * 1.7f;
    }

    public static Bitmap loadBitmapFor(int choiceIndex) {
        String fileName = "yourname/yourname" + choiceIndex + ".lwp";

        return PaintFactory.loadBitmap(fileName);
    }

    public static Typeface loadTypefaceFor(int choiceIndex) {
        return PaintFactory.loadTypeface(choiceIndex);
    }
}
