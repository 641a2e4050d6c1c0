/*
 * Checks one Sprite.move step for four ParticleBehavior modes inside a 100 x 200 bounds rectangle
 * with 10 x 10 pixel sprites. Position, velocity, column, sway and pulse fields are set directly
 * before move and read back afterwards. The expected numbers therefore trace the stepping,
 * bouncing, column wrapping, respawning and shrinking rules.
 */
package app.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.sprite.Sprite;

@RunWith(RobolectricTestRunner.class)
public class ParticleBehaviorTest {
    private final RectF bounds = new RectF(0, 0, 100, 200);

    /**
     * Builds a sprite with the given behavior, a 10 x 10 pixel size and the shared bounds, placed
     * at (x, y) and moving by (dx, dy) per step.
     */
    private Sprite sprite(ParticleBehavior behavior, float x, float y, float dx, float dy) {
        Sprite sprite = new Sprite(new Sprite.SpriteSize(10, 10, 4, 2), behavior);
        sprite.pixelWidth = 10;
        sprite.pixelHeight = 10;
        sprite.bounds = bounds;
        sprite.x = x;
        sprite.y = y;
        sprite.velocityX = dx;
        sprite.velocityY = dy;
        return sprite;
    }

    @Test
    public void bouncingStepsBySpeedAndTurnsBackAtTheEdges() {
        Sprite sprite = sprite(ParticleBehavior.bouncing, 50, 100, 3, -2);
        // The speed scale multiplies every step.
        sprite.setSpeedScale(2f);
        // With scale 2, x becomes 50 + 3 * 2 = 56 and y becomes 100 - 2 * 2 = 96.
        sprite.move(bounds);
        assertEquals(56, sprite.x, 0);
        assertEquals(96, sprite.y, 0);

        sprite = sprite(ParticleBehavior.bouncing, 88, 1, 3, -2);
        // 88 + 3 would pass the right edge, so x stops at 90 (the 100 edge minus the width 10) and
        // velocityX flips to -3. Likewise 1 - 2 stops at 0 and velocityY flips to 2.
        sprite.move(bounds);
        assertEquals(90, sprite.x, 0);
        assertEquals(-3, sprite.velocityX, 0);
        assertEquals(0, sprite.y, 0);
        assertEquals(2, sprite.velocityY, 0);

        // A negative step from the first column wraps to the last one.
        sprite = sprite(ParticleBehavior.bouncing, 50, 100, -3, 0);
        sprite.column = 0;
        sprite.columnStep = -0.5f;
        sprite.move(bounds);
        // 0 - 0.5 = -0.5 wraps around by adding 4, giving 3.5.
        assertEquals(3.5f, sprite.column, 1e-4f);
    }

    @Test
    public void wrappingRespawnsInsideTheBoundsAfterTheLastColumn() {
        Sprite sprite = sprite(ParticleBehavior.wrapping, -500, -500, 3, 3);
        sprite.column = 3.9f;
        sprite.columnStep = 0.2f;
        // 3.9 + 0.2 = 4.1 passes the last column and wraps to 0.1, and the sprite is placed back
        // inside the bounds from far outside.
        sprite.move(bounds);
        assertEquals(0.1f, sprite.column, 1e-4f);
        assertTrue(bounds.contains(sprite.x, sprite.y));

        sprite = sprite(ParticleBehavior.wrapping, -500, -500, -3, 3);
        sprite.column = 0.1f;
        sprite.columnStep = -0.2f;
        // 0.1 - 0.2 = -0.1 wraps the other way to 3.9.
        sprite.move(bounds);
        assertEquals(3.9f, sprite.column, 1e-4f);
        assertTrue(bounds.contains(sprite.x, sprite.y));
    }

    @Test
    public void fallingGoesDownAndRestartsAboveTheTop() {
        Sprite sprite = sprite(ParticleBehavior.falling, 50, 100, 0, 4);
        sprite.swayCenterX = 50;
        sprite.swayRange = 300;
        // Only y moves here: 100 + 4 = 104.
        sprite.move(bounds);
        assertEquals(104, sprite.y, 0);

        sprite.y = 197;
        // 197 + 4 = 201 passes the bottom at 200, so y restarts at -10, one sprite height above
        // the top, and x returns to swayCenterX.
        sprite.move(bounds);
        assertEquals(-10, sprite.y, 0);
        assertEquals(sprite.swayCenterX, sprite.x, 0);
        assertTrue(sprite.x >= 0 && sprite.x < 100);
    }

    @Test
    public void pulsingRecyclingMovesBothWaysAndRecyclesSmallOrLostPulses() {
        Sprite sprite = sprite(ParticleBehavior.pulsingRecycling, 50, 50, 2, 2);
        sprite.pixelScale = 1;
        sprite.pulseScale = 0.5f;
        // Both axes step by 2, and pulseScale drops by 0.03 per step, from 0.5 to 0.47.
        sprite.move(bounds);
        assertEquals(52, sprite.x, 0);
        assertEquals(52, sprite.y, 0);
        assertEquals(0.47f, sprite.pulseScale, 1e-4f);

        // Past the bottom: placed again at most one size outside the bounds.
        sprite.y = 250;
        sprite.move(bounds);
        assertTrue(sprite.y >= -10 && sprite.y < 210);

        // Shrunk below 0.2: back to full size at the first column.
        sprite.pulseScale = 0.22f;
        sprite.column = 2;
        // 0.22 - 0.03 = 0.19 falls under 0.2, which triggers the reset.
        sprite.move(bounds);
        assertEquals(1f, sprite.pulseScale, 0);
        assertEquals(0f, sprite.column, 0);
    }
}
