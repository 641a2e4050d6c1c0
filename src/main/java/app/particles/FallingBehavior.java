/*
 * Makes sprites fall while swaying sideways around a per-sprite center line, and returns them
 * above the top at a new random center once they pass the bottom. respawn reuses the bounded
 * placement, then forces a downward speed and picks the sway center and a sway half-width of 200
 * to 599. initMotion slows the inherited random speeds.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class FallingBehavior extends BouncingBehavior {

    @Override
    public void respawn(Sprite sprite, RectF bounds) {

        super.respawn(sprite, bounds);

        sprite.velocityY = sprite.velocityY < 0 ? -sprite.velocityY : sprite.velocityY;
        sprite.swayRange = PaintFactory.nextInt(400) + 200;
        sprite.x = sprite.swayCenterX = bounds.left + PaintFactory.nextFloat(bounds.width());
    }

    @Override
    public void initMotion(Sprite sprite) {
        super.initMotion(sprite);
        // Horizontal speed is quartered and vertical speed halved, so a velocityX of 2.0 becomes
        // 0.5.
        sprite.velocityX /= 4f;
        sprite.velocityY /= 2f;
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.velocityX * sprite.speedScale;
        // Bounces within swayCenterX plus or minus swayRange instead of the bounds edges.
        if(sprite.x + sprite.pixelWidth >= sprite.swayCenterX + sprite.swayRange) {
            sprite.velocityX = sprite.velocityX < 0 ? sprite.velocityX : -sprite.velocityX;
            sprite.x = sprite.swayRange + sprite.swayCenterX - sprite.pixelWidth;
        }

        if(sprite.x <= sprite.swayCenterX - sprite.swayRange) {
            sprite.velocityX = sprite.velocityX > 0 ? sprite.velocityX : -sprite.velocityX;
            sprite.x = sprite.swayCenterX - sprite.swayRange;
        }
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.velocityY * sprite.speedScale;
        if(sprite.y >= bounds.bottom) {
            sprite.x = sprite.swayCenterX = bounds.left + PaintFactory.nextFloat(bounds.width());
            // Restarts one sprite height above y 0 so the sprite slides in from off screen.
            sprite.y = 0 - sprite.pixelHeight;
        }
    }
}
