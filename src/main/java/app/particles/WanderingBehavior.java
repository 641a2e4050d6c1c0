/*
 * Bouncing motion whose velocity changes at random now and then, giving a meandering path. About
 * one move in 50 nudges each speed by a random amount, clamps it to -1 to 1 and flips each sign at
 * random. The usual bounce step runs after that. initMotion starts both speeds near 1 and ties the
 * column step to the horizontal speed.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class WanderingBehavior extends BouncingBehavior {

    @Override
    public void move(Sprite sprite, RectF bounds) {
        if(PaintFactory.nextInt(50) == 0) {

            float px = (float) PaintFactory.nextInt(20) / 10f;
            if(PaintFactory.nextInt(2) == 0)
                sprite.velocityX += px;
            else
                sprite.velocityX -= px;

            // Clamping keeps each axis within one unit per step after the first nudge, so 1.0 plus
            // 1.5 becomes 1.
            if(sprite.velocityX <= -1)
                sprite.velocityX = -1;
            else if(sprite.velocityX >= 1)
                sprite.velocityX = 1;
            else if(sprite.velocityX >= 0 && sprite.velocityX <= 0)
                sprite.velocityX = 0;
            else if(sprite.velocityX >= 0 && sprite.velocityX <= 0)
                sprite.velocityX = 0;

            float mpx = (float) PaintFactory.nextInt(10) / 10f;
            if(PaintFactory.nextInt(2) == 0)
                sprite.velocityY += mpx;
            else
                sprite.velocityY -= mpx;

            if(sprite.velocityY <= -1)
                sprite.velocityY = -1;
            else if(sprite.velocityY >= 1)
                sprite.velocityY = 1;
            else if(sprite.velocityY >= 0 && sprite.velocityY <= 0)
                sprite.velocityY = 0;
            else if(sprite.velocityY >= 0 && sprite.velocityY <= 0)
                sprite.velocityY = 0;

            // Each axis gets a fresh coin toss, so the direction can reverse even when the nudge
            // itself was small.
            sprite.velocityX = PaintFactory.nextInt(2) == 1 ? sprite.velocityX : -sprite.velocityX;
            sprite.velocityY = PaintFactory.nextInt(2) == 1 ? sprite.velocityY : -sprite.velocityY;
        }

        super.move(sprite, bounds);
    }

    public void initMotion(Sprite sprite) {

        // Starting from 1 puts velocityX in -0.9 to 2.9 and velocityY in 0.1 to 1.9. That is above
        // the clamp until the first nudge in move.
        sprite.velocityX = 1;
        sprite.velocityY = 1;

        float px = (float) PaintFactory.nextInt(20) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.velocityX += px;
        else
            sprite.velocityX -= px;

        float mpx = (float) PaintFactory.nextInt(10) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.velocityY += mpx;
        else
            sprite.velocityY -= mpx;

        // With velocityX between -0.9 and 2.9, the step is 7.1/56 to 10.9/56.
        sprite.columnStep = (8 + sprite.velocityX) / defaultSize();
    }

    /**
     * Public here, which widens the protected method. A divisor of 56 keeps the column step close
     * to 8 / 56, about 1/7.
     */
    public float defaultSize() {
        return 56;
    }
}
