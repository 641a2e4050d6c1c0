/*
 * Defines a sprite that draws a string instead of a bitmap cell, sized from a paint's text size
 * scaled by pixelScale. It can switch to another behavior by id, which restarts its motion and
 * respawns it.
 */
package app.sprite;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import app.particles.ParticleBehavior;

public class TextSprite extends Sprite {

    private String text;
    /**
     * Static, so every text sprite shares and overwrites one paint's text size.
     */
    private static Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextSprite(SpriteSize spriteSize, ParticleBehavior behavior) {
        super(spriteSize, behavior);
    }

    public void drawText(Canvas canvas, Paint paint) {
        // Only the given paint's text size is read; its colour and style are not used. A text size
        // of 20 with pixelScale 2 gives 40 pixels wide and high.
        if((int)(paint.getTextSize()*pixelScale)!=pixelWidth) {
            pixelWidth = (int)(paint.getTextSize()*pixelScale);
            pixelHeight= (int)(paint.getTextSize()*pixelScale);
        }

        textPaint.setTextSize(pixelWidth);

        canvas.drawText(text, x, y, textPaint);

    }

    public void setText(String text) {
        this.text = text;
    }

    public void switchBehavior(int i, RectF rectF) {
        // An id outside the behavior count falls back to behavior 0.
        if(i <0 || i>=ParticleBehavior.count()) {
            i=0;
        }
        behavior = ParticleBehavior.forId(i);
        // initMotion runs before respawn so the new behavior sets its motion before placing the
        // sprite.
        behavior.initMotion(this);
        behavior.respawn(this, rectF);
    }
}
