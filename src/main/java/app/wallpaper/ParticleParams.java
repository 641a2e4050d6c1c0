package app.wallpaper;

import config.DeviceSpec;

class ParticleParams {

	public static int countFor(final float speedFactor) {
		final int spec = DeviceSpec.getParticleCount();
		if (spec == 0) {
			return 0;
		}
		// Maps 0..1 to 0.25..3.0 times the device count, e.g. 0.5 gives 1.625 times; a device
		// count of 0 yields no particles.
		return (int) (spec * (0.25f + speedFactor * 11 / 4f));
	}

	public static float speedFor(final float radiusFactor) {
		// Result is a fraction of the shorter side: 0..1 maps to 0.5..3.8 times the device
		// percentage.
		return 0.01f * DeviceSpec.getParticleSizePercent()
				* (0.5f + radiusFactor * 3.3f);
	}

	public static int lifeTimeFor(final float lifeFactor) {
		// Life time runs from 10 at 0 to 70 at 1, truncated.
		return (int) (10 + (lifeFactor * 60));
	}

	public static float spinFor(final float spinFactor) {
		return 0.01f * DeviceSpec.getParticleAlphaPercent()
				* (0f + spinFactor * 1.5f);
	}

}
