/*
 * Turns normalised slider values into copy counts, text sizes and speeds, and clamps behaviour
 * ids.
 */
package app.wallpaper;

import app.particles.ParticleBehavior;

class StyleMapper {

    public static ParticleBehavior getBehavior(int behaviorId) {
        // Ids outside 0 to count-1 fall back to behaviour 0.
        if (behaviorId < 0 || behaviorId >= ParticleBehavior.count()) {
            behaviorId = 0;
        }
        return ParticleBehavior.forId(behaviorId);
    }

    public static int toCopies(final float normalized) {
        // Truncation maps 0 to 1 copy, 0.5 to 3 copies and 1 to 5 copies.
        return (int) (1 + normalized * 4f);
    }

    public static float toTextSize(final float normalized) {
        return 0.05f + normalized * 0.10000001f;
    }

    public static float toSpeed(float normalized) {
        return 0f + normalized * 4f / 2f;
    }

}
