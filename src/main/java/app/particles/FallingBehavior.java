package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class FallingBehavior extends BouncingBehavior {

    @Override
    public void respawn(Sprite sprite, RectF bounds) {

        super.respawn(sprite, bounds);

        // Forces a downward vertical speed.
        sprite.metaPadding = sprite.metaPadding < 0 ? -sprite.metaPadding : sprite.metaPadding;
        // Horizontal sway range of 200 to 599 pixels either side of the spawn column.
        sprite.frameCount = PaintFactory.nextInt(400) + 200;
        sprite.x = sprite.spacing = bounds.left + PaintFactory.nextFloat(bounds.width());
    }

    @Override
    public void initMotion(Sprite sprite) {
        super.initMotion(sprite);
        sprite.padding /= 4f;
        sprite.metaPadding /= 2f;
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.padding * sprite.particleScale;
        // Bounces within spacing plus or minus frameCount instead of the bounds edges.
        if(sprite.x + sprite.pixelWidth >= sprite.spacing + sprite.frameCount) {
            sprite.padding = sprite.padding < 0 ? sprite.padding : -sprite.padding;
            sprite.x = sprite.frameCount + sprite.spacing - sprite.pixelWidth;
        }

        if(sprite.x <= sprite.spacing - sprite.frameCount) {
            sprite.padding = sprite.padding > 0 ? sprite.padding : -sprite.padding;
            sprite.x = sprite.spacing - sprite.frameCount;
        }
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.metaPadding * sprite.particleScale;
        // Past the bottom, restarts above the top at a new random column; it never bounces up.
        if(sprite.y >= bounds.bottom) {
            sprite.x = sprite.spacing = bounds.left + PaintFactory.nextFloat(bounds.width());
            sprite.y = 0 - sprite.pixelHeight;
        }
    }
}
