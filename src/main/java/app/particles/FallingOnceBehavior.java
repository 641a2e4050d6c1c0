/*
 * Falling motion that reports itself as not bounded; the movement is unchanged.
 */
package app.particles;

class FallingOnceBehavior extends FallingBehavior {

    @Override
    public boolean isBounded() {
        return false;
    }
}
