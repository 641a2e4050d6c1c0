/*
 * Uses bouncing motion but reports itself unbounded, with a fresh speed of 0.1 to 2.0 per axis in
 * a random direction and a slow column step of 0.015 to 0.045.
 */
package app.particles;

import app.sprite.Sprite;
import app.util.PaintFactory;

class DriftingBehavior extends BouncingBehavior {

    @Override
    public boolean isBounded() {
        return false;
    }

    public void initMotion(Sprite sprite) {

        sprite.velocityX = (PaintFactory.nextInt(20) + 1) / 10f;
        sprite.velocityY = (PaintFactory.nextInt(20) + 1) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.velocityX = -sprite.velocityX;
        if(PaintFactory.nextInt(2) == 0)
            sprite.velocityY = -sprite.velocityY;

        sprite.columnStep = ((float) PaintFactory.nextInt(4) + 1.5f) / 100f;
    }
}
