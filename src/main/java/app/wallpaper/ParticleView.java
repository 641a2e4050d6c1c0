/*
 * Keeps the inherited sprites list of particles. The list is built once a dispatch leaves matches
 * non-empty, moved by run within drawRect, and drawn in two halves by separate calls. The setters
 * turn normalised factors into settings through ParticleParams and push them onto the existing
 * sprites. A count change rebuilds the whole list, while radius, size variation, mode and offset
 * changes rerun applyLayout on each sprite. setBounds must supply bounds before the radius means
 * anything, since the radius is a ratio of the shorter side.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.RectF;

import config.DeviceSpec;
import app.core.Logger;
import app.sprite.Sprite;
import app.sprite.SpriteFactory;

public class ParticleView extends SequenceDispatcher implements Runnable {

	/**
	 * Particle radius in pixels, equal to radiusRatio times the shorter bounds side.
	 */
	protected int radius;
	protected float startX;
	protected float startY;
	protected float offsetX;
	protected float offsetY;

	protected RectF bounds = new RectF();
	protected RectF drawRect = new RectF();

	private int sizeVariation = 25;
	private float speedScale;
	private int count;
	/**
	 * Remembered so that dispatch can build the particles with the last count chosen.
	 */
	private float countFactor;
	private float radiusRatio;
	private float radiusFactor;
	private float speedFactor;
	private float sizeVariationFactor;
	private int mode;
	private float focusX;
	private float focusY;

	private void updateParticles() {
		// Example: a ratio of 0.043 on 1080x1920 bounds gives a radius of 46 px after truncation.
		radius = (int) (radiusRatio * Math.min(bounds.width(), bounds.height()));
		for (Sprite particle : sprites) {
			particle.setSizeVariation(sizeVariation);
			particle.applyLayout(radius, bounds, offsetX, offsetY,
					drawRect);
		}
	}

	@Override
	protected int getCount() {
		return DeviceSpec.getSequenceCount();
	}

	@Override
	protected void dispatch(Integer id) {
		super.dispatch(id);
		// Particles are built on the first matching dispatch only, using the last count factor.
		if (matches.size() != 0) {
			if (sprites.size() == 0) {
				setCountFactor(countFactor);
			}
		}
	}

	protected void rebuildParticles() {
		sprites.clear();
		// With no matches, no sprite is created, and the list stays empty even when count is
		// positive.
		if (matches.size() == 0) {
			return;
		}
		for (int step = 0; step < count; step++) {
			Sprite particle = createParticle();
			sprites.add(particle);
		}
	}

	public Sprite createParticle() {
		Sprite particle = SpriteFactory.createSprite();
		// Each new particle takes the next frame index from the dispatcher and is respawned inside
		// drawRect before the current offsets are applied.
		particle.setFrame(nextIndex());
		particle.setSpeedScale(speedScale);
		particle.respawn(drawRect);
		// Mode 2 makes new particles steer towards the last offset; other modes leave them
		// unfocused.
		if (mode == 2) {
			particle.setFocus(true, focusX, focusY);
		} else {
			particle.setFocus(false, 0f, 0f);
		}
		particle.setSizeVariation(sizeVariation);
		particle.applyLayout(radius, bounds, offsetX, offsetY,
				drawRect);
		return particle;
	}

	public void drawFirstHalf(Canvas canvas) {
		if (sprites.size() == 0) {
			return;
		}
		try {
			// The halves split at size/2: with 5 sprites the first half draws indices 0 to 2 and
			// the second half 3 to 4; with 1 or 2 sprites everything is drawn here and the second
			// half draws nothing.
			for (int step = 0; step <= sprites.size() / 2; step++) {
				Sprite particle = sprites.get(step);
				particle.draw(canvas);
			}
		} catch (ArrayIndexOutOfBoundsException exc) {
			Logger.log(exc);
			exc.printStackTrace();
		}
	}

	public void drawSecondHalf(Canvas canvas) {
		if (sprites.size() == 0) {
			return;
		}

		try {
			for (int step = sprites.size() / 2 + 1; step < sprites.size(); step++) {
				Sprite particle = sprites.get(step);
				particle.draw(canvas);
			}
		} catch (ArrayIndexOutOfBoundsException exc) {
			Logger.log(exc);
			exc.printStackTrace();
		}
	}

	@Override
	public void run() {
		for (Sprite particle : sprites) {
			particle.move(drawRect);
		}
	}

	public ParticleView setCountFactor(Float countFactor) {
		if (countFactor == null) {
			return this;
		}
		this.countFactor = countFactor;
		// A new count always discards the existing sprites and creates fresh ones, so every
		// particle's state restarts.
		count = ParticleParams.countFor(countFactor);
		rebuildParticles();
		return this;
	}

	public ParticleView setMode(int modeId) {
		mode = modeId;
		// Mode 0 clears any offset so particles return to an unshifted range.
		if (mode == 0) {
			startX = 0;
			startY = 0;
			offsetX = 0;
			offsetY = 0;
		}
		for (Sprite particle : sprites) {
			particle.applyLayout(radius, bounds, offsetX, offsetY,
					drawRect);
		}
		return this;
	}

	public ParticleView setRadiusFactor(Float radiusFactor) {
		if (radiusFactor == null) {
			return this;
		}
		this.radiusFactor = radiusFactor;
		radiusRatio = ParticleParams.radiusRatioFor(radiusFactor);
		updateParticles();
		return this;
	}

	public ParticleView setSizeVariation(Float sizeVariationFactor) {
		if (sizeVariationFactor == null) {
			return this;
		}
		this.sizeVariationFactor = sizeVariationFactor;
		sizeVariation = ParticleParams.sizeVariationFor(sizeVariationFactor);
		updateParticles();
		return this;
	}

	public ParticleView setSpeedFactor(Float speedFactor) {
		if (speedFactor == null) {
			return this;
		}
		this.speedFactor = speedFactor;
		speedScale = ParticleParams.speedScaleFor(speedFactor);
		for (Sprite particle : sprites) {
			particle.setSpeedScale(speedScale);
		}
		return this;
	}

	public ParticleView setOffset(float dx, float dy) {
		float width = bounds.width();
		float height = bounds.height();

		// Offsets are in tenths of the bounds, so dx 1 moves a tenth of the width; 30% of
		// that becomes the particle offset.
		float scaledX = dx / 10f * width;
		float scaledY = dy / 10f * height;
		// Only mode 0 zeroes the split. Otherwise dx 1 on a 1000 px width gives scaledX 100,
		// startX 70 and offsetX 30.
		if (mode != 0) {
			startX = scaledX * 0.7f;
			startY = scaledY * 0.7f;
			offsetX = scaledX * 0.3f;
			offsetY = scaledY * 0.3f;
		} else {
			startX = 0f;
			startY = 0f;
			offsetX = 0f;
			offsetY = 0f;
		}
		// The raw offsets are stored so particles created later get the same focus.
		focusX = dx;
		focusY = dy;
		for (Sprite particle : sprites) {
			if (mode == 2) {
				particle.setFocus(true, focusX, focusY);
			} else {
				particle.setFocus(false, 0f, 0f);
			}
			particle.applyLayout(radius, bounds, offsetX, offsetY,
					drawRect);
		}
		return this;
	}

	public void setBounds(RectF bounds, RectF secondaryRect) {
		this.bounds.set(bounds);
		// secondaryRect becomes the area where particles respawn and move, while bounds drives the
		// radius and the layout.
		this.drawRect.set(secondaryRect);
		updateParticles();
	}

}
