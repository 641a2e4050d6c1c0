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
        // Size is recomputed every time because playSpeed shrinks it continuously.
        sprite.pixelWidth = (int) (screenWidth * sprite.pixelScale * sprite.zoom * sprite.playSpeed);
        sprite.pixelHeight = (int) (height * sprite.pixelScale * sprite.zoom * sprite.playSpeed);

    }

    @Override
    public void respawn(Sprite sprite, RectF bounds) {
        // Spawns up to one sprite size outside each edge so pulses can start partly offscreen.
        sprite.x = bounds.left + PaintFactory.nextFloat(bounds.width() + sprite.pixelWidth * 2) - sprite.pixelWidth;
        sprite.y = bounds.top + PaintFactory.nextFloat(bounds.height() + sprite.pixelHeight * 2) - sprite.pixelHeight;
    }

    public void initScale(Sprite sprite) {
        super.initScale(sprite);
        // playSpeed starts between 0.50 and 0.99.
        sprite.playSpeed = 0.01f * (PaintFactory.nextInt(50) + 50);
    }

    @Override
    public void initMotion(Sprite sprite) {

        // Constant values of 2 mean the sign checks below never change anything.
        sprite.padding = 2;
        sprite.metaPadding = 2;
        sprite.metaScale = 2 / defaultSize();
        if(sprite.padding < 0)
            sprite.padding = -sprite.padding;
        if(sprite.metaPadding < 0)
            sprite.metaPadding = -sprite.metaPadding;
    }

    @Override
    public void advanceAngle(Sprite sprite) {

        // Each step shrinks playSpeed; once below minimumScale it resets to 1 and the sprite
        // respawns.
        sprite.playSpeed -= sprite.pixelScale * sprite.particleScale * 0.03f;
        sprite.column += sprite.metaScale * sprite.particleScale;
        // Clamps to the last column instead of wrapping.
        if(sprite.column >= sprite.size.columns)
            sprite.column = sprite.size.columns - 1;

        if(sprite.playSpeed < minimumScale()) {
            sprite.playSpeed = 1;
            respawn(sprite, sprite.bounds);
            sprite.column = 0f;
        }
    }

    @Override
    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.padding * sprite.particleScale;
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.metaPadding * sprite.particleScale;
    }

    protected float minimumScale() {
        return 0.01f;
    }
}
