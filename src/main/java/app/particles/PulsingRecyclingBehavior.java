/*
 * Pulsing motion that also respawns a sprite once it leaves the bounds on the left, top or bottom,
 * and resets the scale at 0.2 instead of 0.01. getBounds runs from the sprite's scaled center to
 * its scaled far corner.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;

public class PulsingRecyclingBehavior extends PulsingBehavior {

    @Override
    public RectF getBounds(Sprite sprite) {
        float scaledLayerWidth = sprite.pixelWidth * sprite.pulseScale;
        float scaledLayerHeight = sprite.pixelHeight * sprite.pulseScale;
        return new RectF(
                sprite.x + sprite.drawOffsetX + scaledLayerWidth / 2f,
                sprite.y + sprite.drawOffsetY + scaledLayerHeight / 2f,
                scaledLayerWidth + sprite.x + sprite.drawOffsetX,
                scaledLayerHeight + sprite.y + sprite.drawOffsetY);
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        super.bounceHorizontal(sprite, bounds);
        if(sprite.x + sprite.pixelWidth < bounds.left)
            sprite.respawn(bounds);
    }

    @Override
    public void bounceVertical(Sprite sprite, RectF bounds) {
        super.bounceVertical(sprite, bounds);
        // A sprite counts as out only when it lies wholly above the top or below the bottom.
        if(sprite.y + sprite.pixelHeight < bounds.top || sprite.y > bounds.bottom)
            sprite.respawn(bounds);
    }

    @Override
    protected float minimumScale() {
        return 0.2f;
    }
}
