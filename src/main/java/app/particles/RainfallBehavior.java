/*
 * Drops sprites straight down with no horizontal motion, and moves each one just above the top at
 * a random x after it passes the bottom. respawn and initMotion both force the vertical speed to
 * be positive.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class RainfallBehavior extends BouncingBehavior {

    @Override
    public void respawn(Sprite sprite, RectF bounds) {
        super.respawn(sprite, bounds);
        sprite.velocityY = sprite.velocityY < 0 ? -sprite.velocityY : sprite.velocityY;
    }

    public void initMotion(Sprite sprite) {
        super.initMotion(sprite);
        sprite.velocityY = sprite.velocityY < 0 ? -sprite.velocityY : sprite.velocityY;
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.velocityY * sprite.speedScale;
        if(sprite.y >= bounds.bottom) {
            sprite.x = bounds.left + PaintFactory.nextFloat(bounds.width() - sprite.pixelWidth);
            sprite.y = 0 - sprite.pixelHeight;
        }

        // About one call in 100 rerolls the speed. Because initMotion adds to the existing
        // velocity, speeds drift as a random walk instead of resetting.
        if(PaintFactory.nextInt(100) == 0)
            initMotion(sprite);
    }
}
