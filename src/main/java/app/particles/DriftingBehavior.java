package app.particles;

import app.sprite.Sprite;
import app.util.PaintFactory;

class DriftingBehavior extends BouncingBehavior {

    @Override
    public boolean isBounded() {
        return false;
    }

    public void initMotion(Sprite sprite) {

        // Speeds are 0.1 to 2.0 per axis with random signs, never zero.
        sprite.padding = (PaintFactory.nextInt(20) + 1) / 10f;
        sprite.metaPadding = (PaintFactory.nextInt(20) + 1) / 10f;
        if(PaintFactory.nextInt(2) == 0)
            sprite.padding = -sprite.padding;
        if(PaintFactory.nextInt(2) == 0)
            sprite.metaPadding = -sprite.metaPadding;

        // Rotation step is 0.015 to 0.045 columns.
        sprite.metaScale = ((float) PaintFactory.nextInt(4) + 1.5f) / 100f;
    }
}
