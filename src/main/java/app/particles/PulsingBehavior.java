/*
 * Moves sprites down and to the right in a straight line while they shrink, and respawns each one
 * at a random spot once it falls below a minimum scale. layout recomputes the size from pulseScale
 * on every call, and advanceAngle shrinks pulseScale and steps the column. The horizontal and
 * vertical steps only add velocity and never handle edges.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class PulsingBehavior extends WrappingBehavior {

    @Override
    public void layout(Sprite sprite, int screenWidth, RectF layout, float offsetX, float offsetY) {
        sprite.drawOffsetX = offsetX * sprite.pixelScale;
        sprite.drawOffsetY = offsetY * sprite.pixelScale;
        int height = screenWidth * sprite.size.cellHeight / sprite.size.cellWidth;
        // Size is recomputed every time because pulseScale shrinks it continuously.
        sprite.pixelWidth = (int) (screenWidth * sprite.pixelScale * sprite.zoom * sprite.pulseScale);
        sprite.pixelHeight = (int) (height * sprite.pixelScale * sprite.zoom * sprite.pulseScale);

    }

    @Override
    public void respawn(Sprite sprite, RectF bounds) {
        // Positions may fall up to one sprite size outside each edge. With an 800-wide bounds and
        // a 100-pixel sprite, the argument range is 1000, so x lies from left - 100 up to about
        // left + 900.
        sprite.x = bounds.left + PaintFactory.nextFloat(bounds.width() + sprite.pixelWidth * 2) - sprite.pixelWidth;
        sprite.y = bounds.top + PaintFactory.nextFloat(bounds.height() + sprite.pixelHeight * 2) - sprite.pixelHeight;
    }

    public void initScale(Sprite sprite) {
        super.initScale(sprite);
        // pulseScale starts between 0.50 and 0.99.
        sprite.pulseScale = 0.01f * (PaintFactory.nextInt(50) + 50);
    }

    @Override
    public void initMotion(Sprite sprite) {

        sprite.velocityX = 2;
        sprite.velocityY = 2;
        sprite.columnStep = 2 / defaultSize();
        if(sprite.velocityX < 0)
            sprite.velocityX = -sprite.velocityX;
        if(sprite.velocityY < 0)
            sprite.velocityY = -sprite.velocityY;
    }

    @Override
    public void advanceAngle(Sprite sprite) {

        // Each step shrinks pulseScale; once below minimumScale it resets to 1 and the sprite
        // respawns.
        sprite.pulseScale -= sprite.pixelScale * sprite.speedScale * 0.03f;
        sprite.column += sprite.columnStep * sprite.speedScale;
        if(sprite.column >= sprite.size.columns)
            sprite.column = sprite.size.columns - 1;

        // With pixelScale and speedScale both 1, pulseScale drops 0.03 per step, so a start of
        // 0.99 falls below 0.01 after 33 steps.
        if(sprite.pulseScale < minimumScale()) {
            sprite.pulseScale = 1;
            respawn(sprite, sprite.bounds);
            sprite.column = 0f;
        }
    }

    @Override
    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.velocityX * sprite.speedScale;
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.velocityY * sprite.speedScale;
    }

    protected float minimumScale() {
        return 0.01f;
    }
}
