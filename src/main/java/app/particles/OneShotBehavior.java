/*
 * Wrapping motion that reports itself as not bounded; the movement is unchanged.
 */
package app.particles;

class OneShotBehavior extends WrappingBehavior {

    @Override
    public boolean isBounded() {
        return false;
    }
}
