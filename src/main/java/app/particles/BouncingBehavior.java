/*
 * Moves a sprite inside a rectangle and reverses its velocity at each edge. Every other behavior
 * in this package extends it and overrides the horizontal, vertical or angle step. layout sizes
 * the sprite from the screen width and its cell aspect ratio. initScale and initMotion pick a
 * random scale, velocity and column step. Each move call then shifts and reflects x, shifts and
 * reflects y, and advances the animation column; respawn drops the sprite at a random spot with
 * random velocity signs.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class BouncingBehavior extends ParticleBehavior {

    @Override
    public void layout(Sprite sprite, int screenWidth, RectF layout, float offsetX, float offsetY) {
        sprite.drawOffsetX = offsetX * sprite.pixelScale;
        sprite.drawOffsetY = offsetY * sprite.pixelScale;
        // Size is recomputed only when the scaled width has changed, so repeated layout calls with
        // an unchanged screen width keep the cached size. Height keeps the cell aspect ratio: a
        // width of 1080 with 64 by 32 cells gives 1080 * 32 / 64 = 540 before scaling.
        if((int) (screenWidth * sprite.pixelScale * sprite.zoom) != sprite.pixelWidth) {
            int height = screenWidth * sprite.size.cellHeight / sprite.size.cellWidth;
            sprite.pixelWidth = (int) (screenWidth * sprite.pixelScale * sprite.zoom);
            sprite.pixelHeight = (int) (height * sprite.pixelScale * sprite.zoom);
        }
    }

    @Override
    public boolean isBounded() {
        return true;
    }

    @Override
    public RectF getBounds(Sprite sprite) {
        // The bounds are shifted by the draw offsets.
        return new RectF(sprite.x + sprite.drawOffsetX, sprite.y + sprite.drawOffsetY, sprite.pixelWidth + sprite.x + sprite.drawOffsetX, sprite.pixelHeight + sprite.y + sprite.drawOffsetY);
    }

    public void move(Sprite sprite, RectF bounds) {
        bounceHorizontal(sprite, bounds);
        bounceVertical(sprite, bounds);
        advanceAngle(sprite);
    }

    public void respawn(Sprite sprite, RectF bounds) {
        // Subtracting pixelWidth from the range keeps the right edge of the sprite from passing
        // bounds.right.
        sprite.x = bounds.left + PaintFactory.nextFloat(bounds.width() - sprite.pixelWidth);
        sprite.y = bounds.top + PaintFactory.nextFloat(bounds.height() - sprite.pixelHeight);
        // The speed magnitude stays the same; each axis flips its sign on its own coin toss.
        sprite.velocityX = PaintFactory.nextInt(2) == 1 ? sprite.velocityX : -sprite.velocityX;
        sprite.velocityY = PaintFactory.nextInt(2) == 1 ? sprite.velocityY : -sprite.velocityY;
    }

    public void initScale(Sprite sprite) {
        // Scale is spread around 1 by the size variation percent, e.g. 20 gives 0.80 to 1.19.
        sprite.pixelScale = 1f - (float) sprite.sizeVariation / 100f + (float) PaintFactory.nextInt(sprite.sizeVariation * 2) / 100f;
    }

    public void initMotion(Sprite sprite) {
        // Adds or subtracts a random 0.0 to 1.9 horizontally and 0.0 to 0.9 vertically, so the
        // result builds on whatever velocity the sprite already holds.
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

        // Rotation speed follows horizontal speed, so a negative padding gives negative column
        // steps, which advanceAngle wraps below 0.
        sprite.columnStep = sprite.velocityX / defaultSize();
    }

    protected float defaultSize() {
        return 32;
    }

    /**
     * One subtraction or addition wraps the fractional column back into range: with 8 columns, 7.9
     * plus 0.3 becomes 0.2.
     */
    public void advanceAngle(Sprite sprite) {
        sprite.column += sprite.columnStep * sprite.speedScale;
        if(sprite.column >= sprite.size.columns)
            sprite.column = sprite.column - sprite.size.columns;
        if(sprite.column < 0)
            sprite.column = sprite.column + sprite.size.columns;
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
        sprite.x += sprite.velocityX * sprite.speedScale;
        if(sprite.x + sprite.pixelWidth >= bounds.right) {
            // The velocity is forced negative rather than negated, so a sprite still past the edge
            // on the next frame is not turned back outward; the position is also clamped to the
            // edge.
            sprite.velocityX = sprite.velocityX < 0 ? sprite.velocityX : -sprite.velocityX;
            sprite.x = bounds.right - sprite.pixelWidth;
        }
        if(sprite.x <= bounds.left) {
            sprite.velocityX = sprite.velocityX > 0 ? sprite.velocityX : -sprite.velocityX;
            sprite.x = bounds.left;
        }
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
        sprite.y += sprite.velocityY * sprite.speedScale;
        if(sprite.y + sprite.pixelHeight >= bounds.bottom) {
            sprite.velocityY = sprite.velocityY < 0 ? sprite.velocityY : -sprite.velocityY;
            sprite.y = bounds.bottom - sprite.pixelHeight;
        }
        if(sprite.y <= bounds.top) {
            sprite.velocityY = sprite.velocityY > 0 ? sprite.velocityY : -sprite.velocityY;
            sprite.y = bounds.top;
        }
    }

}
