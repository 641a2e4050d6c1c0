/*
 * Spins each sprite around its rotation angle instead of moving it, and respawns it elsewhere when
 * a countdown lifetime runs out. The base step and base lifetime come from integer resources, read
 * once when the class loads. Each sprite adds its own random extra step and direction.
 */
package app.particles;

import android.graphics.RectF;

import core.AppContext;
import app.resources.IntegerResIds;
import app.sprite.Sprite;
import app.util.PaintFactory;

public class RotatingBehavior extends WrappingBehavior {

    /**
     * The resource is read as hundredths, so a value of 50 gives 0.5 degrees per unit of speed.
     */
    private static final float rotationStep = AppContext.get().getResources().getInteger(IntegerResIds.rotationStep) * 0.01f;
    private static final int durationBase = AppContext.get().getResources().getInteger(IntegerResIds.durationBase);

    public RotatingBehavior() {
    }

    @Override
    public void move(Sprite sprite, RectF bounds) {

        if(sprite.clockwise) {
            sprite.rotation += (rotationStep + sprite.extraRotationStep) * sprite.speedScale;
            // Wrapping snaps to exactly 0 or 360 instead of keeping the remainder.
            if(sprite.rotation >= 360)
                sprite.rotation = 0;
        } else {
            sprite.rotation -= (rotationStep + sprite.extraRotationStep) * sprite.speedScale;
            if(sprite.rotation < 0)
                sprite.rotation = 360;
        }


        // lifeLeft counts down; at zero the sprite respawns with a new lifetime of
        // durationBase plus up to 10 percent.
        sprite.lifeLeft -= sprite.speedScale * 1f;
        if(sprite.lifeLeft <= 0) {
            // Uses the inherited placement, which puts the sprite wholly inside the bounds.
            this.respawn(sprite, sprite.bounds);
            sprite.lifeLeft = durationBase + PaintFactory.nextInt((int) (durationBase * 0.1));
            sprite.clockwise = PaintFactory.nextBoolean();
            // With a step of 0.5, the extra step is a random value up to 5 divided by 100, so
            // about 0.05 degrees at most.
            sprite.extraRotationStep = PaintFactory.nextFloat(rotationStep * 10) / 100f;
        }
    }

    @Override
    public void advanceAngle(Sprite sprite) {
    }

    @Override
    public void initMotion(Sprite sprite) {
        super.initMotion(sprite);
        sprite.clockwise = PaintFactory.nextBoolean();
        // The first lifetime is random across the whole base, so sprites created together do not
        // all respawn at the same moment.
        sprite.lifeLeft = PaintFactory.nextInt(durationBase);
        sprite.rotation = PaintFactory.nextInt(360);
        sprite.extraRotationStep = PaintFactory.nextFloat(rotationStep * 10) / 100f;
    }

}
