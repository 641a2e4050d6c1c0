package app.particles;

import android.graphics.RectF;

import app.sprite.Sprite;
import app.util.PaintFactory;

class WanderingBehavior extends BouncingBehavior {

    @Override
    public void move(Sprite sprite, RectF bounds) {
        // About one update in fifty nudges the speeds and clamps them to -1 to 1.
        if(PaintFactory.nextInt(50) == 0) {

            float px = (float) PaintFactory.nextInt(20) / 10f;
            if(PaintFactory.nextInt(2) == 0)
                sprite.padding += px;
            else
                sprite.padding -= px;

            if(sprite.padding <= -1)
                sprite.padding = -1;
            else if(sprite.padding >= 1)
                sprite.padding = 1;
            else if(sprite.padding >= 0 && sprite.padding <= 0)
                sprite.padding = 0;
            else if(sprite.padding >= 0 && sprite.padding <= 0)
                sprite.padding = 0;

            float mpx = (float) PaintFactory.nextInt(10) / 10f;
            if(PaintFactory.nextInt(2) == 0)
                sprite.metaPadding += mpx;
            else
                sprite.metaPadding -= mpx;

            if(sprite.metaPadding <= -1)
                sprite.metaPadding = -1;
            else if(sprite.metaPadding >= 1)
                sprite.metaPadding = 1;
            else if(sprite.metaPadding >= 0 && sprite.metaPadding <= 0)
                sprite.metaPadding = 0;
            else if(sprite.metaPadding >= 0 && sprite.metaPadding <= 0)
                sprite.metaPadding = 0;

            // Random sign flips after clamping keep the direction unpredictable.
            sprite.padding = PaintFactory.nextInt(2) == 1 ? sprite.padding : -sprite.padding;
            sprite.metaPadding = PaintFactory.nextInt(2) == 1 ? sprite.metaPadding : -sprite.metaPadding;
        }

        super.move(sprite, bounds);
    }

    public void initMotion(Sprite sprite) {

        sprite.padding = 1;
        sprite.metaPadding = 1;

        float px = (float) PaintFactory.nextInt(20) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.padding += px;
        else
            sprite.padding -= px;

        float mpx = (float) PaintFactory.nextInt(10) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.metaPadding += mpx;
        else
            sprite.metaPadding -= mpx;

        // With padding between -0.9 and 2.9, the step is 7.1/56 to 10.9/56.
        sprite.metaScale = (8 + sprite.padding) / defaultSize();
    }

    public float defaultSize() {
        return 56;
    }
}
