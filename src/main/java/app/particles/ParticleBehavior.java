/*
 * Declares the per-sprite operations that every particle behavior implements. It also holds one
 * shared instance of each behavior, keyed by a numeric id. Behaviors keep their motion state on
 * the Sprite passed in, so a single instance serves every sprite. forId maps a stored id back to
 * its behavior, and count gives the size of the id range.
 */
package app.particles;

import android.graphics.RectF;
import android.util.SparseArray;

import app.sprite.Sprite;

public abstract class ParticleBehavior {

    public static final ParticleBehavior
            bouncing = new BouncingBehavior(),
            falling = new FallingBehavior(),
            wandering = new WanderingBehavior(),
            sideBouncing = new SideBouncingBehavior(),
            wrapping = new WrappingBehavior(),
            rainfall = new RainfallBehavior(),
            fallingOnce = new FallingOnceBehavior(),
            oneShot = new OneShotBehavior(),
            pulsing = new PulsingBehavior(),
            drifting = new DriftingBehavior(),
            pulsingRecycling = new PulsingRecyclingBehavior(),
            rotating = new RotatingBehavior();

    /**
     * Ids follow the order of the appends below, from 0 for bouncing to 11 for rotating.
     * Reordering the appends changes which behavior a stored id selects.
     */
    private static final SparseArray<ParticleBehavior> behaviorsById = new SparseArray<>();

    static {
        int i = 0;
        behaviorsById.append(i++, bouncing);
        behaviorsById.append(i++, falling);
        behaviorsById.append(i++, wandering);
        behaviorsById.append(i++, sideBouncing);
        behaviorsById.append(i++, wrapping);
        behaviorsById.append(i++, rainfall);
        behaviorsById.append(i++, fallingOnce);
        behaviorsById.append(i++, oneShot);
        behaviorsById.append(i++, pulsing);
        behaviorsById.append(i++, drifting);
        behaviorsById.append(i++, pulsingRecycling);
        behaviorsById.append(i++, rotating);
    }

    public static ParticleBehavior forId(int id) {
        // Returns null for any id outside 0 to 11.
        return behaviorsById.get(id, null);
    }

    public static int count() {
        // Returns 12, one for each registered behavior, so valid ids run from 0 to count minus 1.
        return behaviorsById.size();
    }

    public abstract void layout(Sprite sprite, int screenWidth, RectF layout, float offsetX, float offsetY);

    public abstract boolean isBounded();

    public abstract RectF getBounds(Sprite sprite);

    public abstract void move(Sprite sprite, RectF layout);

    public abstract void respawn(Sprite sprite, RectF layout);

    public abstract void initScale(Sprite sprite);

    public abstract void initMotion(Sprite sprite);
}
