/*
 * Checks GeometryUtils.computePosition, which places content at a cell centre of a 3 x 3 grid over
 * the screen and pulls that point inward so the content stays on screen. It also checks
 * ChoiceMatcher's bit test and choice match.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GeometryUtilsTest {
    @Test
    public void positionsAreCellCentresOfAThreeByThreeGridKeptInside() {
        // 300 x 600 splits into 100 x 200 cells; index 4 is row 1, column 1, whose centre is (150,
        // 300).
        PointF centre = GeometryUtils.computePosition(4, 300, 600, 60, 60);
        assertEquals(150f, centre.x, 0.01f);
        assertEquals(300f, centre.y, 0.01f);
        // Index 8 is row 2, column 2: (250, 500), which is far enough inside for 60 x 60 content.
        PointF bottomRight = GeometryUtils.computePosition(8, 300, 600, 60, 60);
        assertEquals(250f, bottomRight.x, 0.01f);
        assertEquals(500f, bottomRight.y, 0.01f);
        // the top-left cell centre (50, 100) moves in so a 120 x 240 content stays on screen
        PointF topLeft = GeometryUtils.computePosition(0, 300, 600, 120, 240);
        // Half the content is 60 x 120, so the centre cannot lie nearer the edges than that.
        assertEquals(60f, topLeft.x, 0.01f);
        assertEquals(120f, topLeft.y, 0.01f);
    }

    @Test
    public void layerMaskBitsAndChoiceMatches() {
        // 5 is binary 101, so bits 0 and 2 are set and bit 1 is clear.
        assertTrue(ChoiceMatcher.isBitSet(5, 0));
        assertFalse(ChoiceMatcher.isBitSet(5, 1));
        assertTrue(ChoiceMatcher.isBitSet(5, 2));
        assertTrue(ChoiceMatcher.match(3, 3));
        assertFalse(ChoiceMatcher.match(3, 2));
    }
}
