/*
 * Sends sprites sideways across the bounds with no vertical motion, using a divisor of 24 for the
 * column step. Once a sprite runs more than two widths past either side, it re-enters from just
 * outside the edge nearer to a freshly drawn random position.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;

class SideBouncingBehavior extends BouncingBehavior {

    @Override
    protected float defaultSize() {
        return 24;
    }

    @Override
    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.velocityX * sprite.speedScale;
        if(sprite.x >= bounds.right + sprite.pixelWidth * 2 || sprite.x <= -sprite.pixelWidth * 2) {

            // respawn draws a new random spot and new velocity signs. Only the half that x lands
            // in is kept, and it decides the entry side and direction.
            respawn(sprite, bounds);

            if(sprite.x < bounds.width() / 2f) {
                sprite.x = bounds.left - sprite.pixelWidth;
                sprite.velocityX = Math.abs(sprite.velocityX);
            } else {
                sprite.x = bounds.right + sprite.pixelWidth;
                sprite.velocityX = -Math.abs(sprite.velocityX);
            }
        }
    }

    @Override
    public void bounceVertical(Sprite sprite, RectF bounds) {

    }

}
