package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;

class WrappingBehavior extends BouncingBehavior {

    public void advanceAngle(Sprite sprite) {
        sprite.column += sprite.columnStep * sprite.speedScale;
        // Completing a full cycle of columns, in either direction, respawns the sprite at a new
        // place.
        if(sprite.column >= sprite.size.columns) {
            sprite.column = sprite.column - sprite.size.columns;
            respawn(sprite, sprite.bounds); // recycle
        } else if(sprite.column < 0) {
            sprite.column = sprite.column + sprite.size.columns;
            respawn(sprite, sprite.bounds); // recycle
        }
    }

    public void bounceHorizontal(Sprite sprite, RectF bounds) {
    }

    public void bounceVertical(Sprite sprite, RectF bounds) {
    }
}
