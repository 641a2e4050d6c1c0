/*
 * Converts normalised factors into particle count, radius, size variation and speed, scaled by
 * DeviceSpec values.
 */
package app.wallpaper;

import config.DeviceSpec;

class ParticleParams {

	public static int countFor(final float countFactor) {
		final int spec = DeviceSpec.getParticleCount();
		if (spec == 0) {
			return 0;
		}
		// The count runs from a quarter of the device count at factor 0 to three times it at
		// factor 1; for example, spec 100 with factor 0.5 gives 162.
		return (int) (spec * (0.25f + countFactor * 11 / 4f));
	}

	public static float radiusRatioFor(final float radiusFactor) {
		return 0.01f * DeviceSpec.getParticleSizePercent()
				* (0.5f + radiusFactor * 3.3f);
	}

	public static int sizeVariationFor(final float sizeVariationFactor) {
		// The size variation runs from 10 percent at 0 to 70 percent at 1, truncated.
		return (int) (10 + (sizeVariationFactor * 60));
	}

	public static float speedScaleFor(final float speedFactor) {
		return 0.01f * DeviceSpec.getParticleAlphaPercent()
				* (0f + speedFactor * 1.5f);
	}

}
