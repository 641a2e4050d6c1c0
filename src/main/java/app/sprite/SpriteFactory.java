/*
 * Builds sprites whose cell size comes from dividing a cached sheet's dimensions by column and row
 * counts read from integer resources. createSprite picks the particle behavior from a resource id;
 * the image builders always use the drifting behavior that ImageSprite sets and choose a starting
 * frame.
 */
package app.sprite;

import core.AppContext;
import app.core.BitmapCache;
import app.particles.ParticleBehavior;
import app.resources.IntegerResIds;

public class SpriteFactory {

    public static Sprite createSprite() {
        int columns = AppContext.get().getResources().getInteger(IntegerResIds.SPRITE_COLUMNS);
        int rows = AppContext.get().getResources().getInteger(IntegerResIds.SPRITE_ROWS);

        // Integer division truncates, e.g. a 1000-pixel sheet with 3 columns gives cells 333 wide;
        // a zero count throws ArithmeticException.
        Sprite.SpriteSize size = new Sprite.SpriteSize(
                BitmapCache.getSpriteSheetWidth()/columns, BitmapCache.getSpriteSheetHeight()/rows,columns, rows
        );

        ParticleBehavior particleMode = ParticleBehavior.forId(
                AppContext.get().getResources().getInteger(IntegerResIds.PARTICLE_MODE)
        );
        return new Sprite(size, particleMode);
    }

    public static ImageSprite createDefaultImage() {
        return createImage(0);
    }

    public static ImageSprite createImage(int i) {
        int columns = AppContext.get().getResources().getInteger(IntegerResIds.IMAGE_COLUMNS);
        int rows = AppContext.get().getResources().getInteger(IntegerResIds.IMAGE_ROWS);

        Sprite.SpriteSize size = new Sprite.SpriteSize(
                BitmapCache.getImageSheetWidth() / columns, BitmapCache.getImageSheetHeight() / rows, columns, rows
        );

        ImageSprite imageSprite = new ImageSprite(size);
        // An index outside the row count falls back to the sprite's start index through setFrame.
        imageSprite.setFrame(i);

        return imageSprite;
    }

}
