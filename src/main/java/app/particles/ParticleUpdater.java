/*
 * Positions and animates a SpriteLayer as one object. resize sizes the layer from a width and
 * turns its stored x and y from percentages of the bounds into absolute coordinates. update then
 * advances the animation column on each frame. The private constructor leaves INSTANCE as the only
 * instance.
 */
package app.particles;

import android.graphics.RectF;

import app.sprite.SpriteLayer;

public class ParticleUpdater {

    public static final ParticleUpdater INSTANCE = new ParticleUpdater();

    private ParticleUpdater() {
    }

    public void resize(SpriteLayer layer, int width, RectF bounds) {

        if(width != layer.pixelWidth) {
            layer.pixelWidth = width;
            layer.pixelHeight = width * layer.grid.cellHeight / layer.grid.cellWidth;
        }

        // x and y are read as percentages, so 25 on an 800-wide bounds with left 100 gives 300. A
        // second resize would treat that absolute 300 as a percentage again.
        layer.x = layer.x * bounds.width() * 0.01f;
        layer.y = layer.y * bounds.height() * 0.01f;
        layer.x = layer.x + bounds.left;
        layer.y = layer.y + bounds.top;
    }

    public RectF getBounds(SpriteLayer layer) {
        return new RectF(layer.x, layer.y, layer.x + layer.pixelWidth, layer.y + layer.pixelHeight);
    }

    protected float defaultSize() {
        return 32f;
    }

    public void update(SpriteLayer layer, RectF bounds) {
        constrain(layer, bounds);
        keepWithin(layer, bounds);
        advanceRotation(layer);
    }

    public void advanceRotation(SpriteLayer layer) {
        // advance rotation
        layer.column += layer.columnStep * layer.scale;
        // Wraps only upward, since initSpeed sets a positive step of 4 / 32 = 0.125 columns per
        // unit of scale.
        if(layer.column >= layer.grid.columns)
            layer.column = layer.column - layer.grid.columns;
    }

    public void constrain(SpriteLayer layer, RectF bounds) {
    }

    public void keepWithin(SpriteLayer layer, RectF bounds) {
    }

    public void initSpeed(SpriteLayer layer) {
        layer.columnStep = 4f / defaultSize();
    }
}
