package app.util;

import android.graphics.PointF;

public class GeometryUtils {
    /**
     * Centre of cell index of a 3x3 grid (0 top-left .. 8 bottom-right) over width x height, moved
     * so that content of contentWidth x contentHeight around it stays inside the edges.
     */
    public static PointF computePosition(int index, float width, float height, float contentWidth, float contentHeight) {
        // Index 5 is column 2, row 1, which gives x = 5/6 of the width and y = 3/6 of the height.
        float x = width * (index % 3 * 2 + 1) / 6f;
        float y = height * (index / 3 * 2 + 1) / 6f;
        // Content wider than the surface ends up centred at contentWidth/2, since the outer max
        // wins.
        x = Math.max(contentWidth / 2, Math.min(width - contentWidth / 2, x));
        y = Math.max(contentHeight / 2, Math.min(height - contentHeight / 2, y));
        return new PointF(x, y);
    }
}
