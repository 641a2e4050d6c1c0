/*
 * Animates text as two sets of TextSprite items, one per line from TextSplitter.split and one per
 * whitespace-separated word of the normalised text, each repeated copies times. Setters translate
 * normalised factors through StyleMapper. Changing the text or the copies rebuilds both lists,
 * while a size change only updates the shared Paint used when drawing. update moves every item
 * within bounds, and draw paints the words first and then the lines, so lines appear on top.
 */
package app.wallpaper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.particles.ParticleBehavior;
import app.sprite.Sprite;
import app.sprite.TextSprite;
import text.TextSplitter;

public class TextView2 {

	/**
	 * Copy-on-write lists let draw and update iterate over a snapshot while rebuildItems clears
	 * and refills them.
	 */
	private List<TextSprite> lineItems;
	private List<TextSprite> wordItems;

	private RectF bounds = new RectF();

	/**
	 * Text size as a fraction of the shorter bounds side, from about 0.05 to 0.15.
	 */
	private float textSize;
	private float speed;
	private int copies;

	private float textSizeFactor;
	private float speedFactor;
	private float copiesFactor;

	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int textSizePx;

	private int behaviorId;
	private String text;

	private float offsetX;
	private float offsetY;
	private float targetX;
	private float targetY;
	private int mode;

	private void updateTextSize() {
		// Example: a fraction of 0.1 on 1080x1920 bounds gives a 108 px paint size.
		textSizePx = (int) (Math.min(bounds.width(), bounds.height()) * textSize);
		textPaint.setTextSize(textSizePx);
	}

	public void rebuildItems() {
		// copies starts at 0, so setText alone produces no items until setCopies has run; a null
		// or empty text clears both lists.
		if (copies == 0 || text == null || text.length() == 0) {
			if (lineItems != null) {
				lineItems.clear();
			}
            if (wordItems != null) {
                wordItems.clear();
            }
            return;
        }
		if (lineItems == null) {
			lineItems = new CopyOnWriteArrayList<TextSprite>();
		} else {
			lineItems.clear();
		}
		if (wordItems == null) {
			wordItems = new CopyOnWriteArrayList<TextSprite>();
		} else {
			wordItems.clear();
		}

		List<String> lines = TextSplitter.split(text);
		for (int lineNum = 0; lineNum < lines.size(); lineNum++) {
			// Example: two lines with copies 3 give six line items, each copy a separate sprite
			// respawned on its own.
			for (int copy = 0; copy < copies; copy++) {
				TextSprite item = createItem(lines
						.get(lineNum));
				lineItems.add(item);
			}
		}
		String fullText = TextSplitter.normalize(text);
		String[] words = fullText.split("\\s+");
		for (int i = 0; i < words.length; i++) {
			for (int copy = 0; copy < copies; copy++) {
				TextSprite item = createItem(words[i]);
				wordItems.add(item);
			}
		}
	}

	public TextSprite createItem(String label) {
		TextSprite item = new TextSprite(
				new Sprite.SpriteSize(textSizePx, textSizePx, 10, 1),
                ParticleBehavior.forId(behaviorId));
		item.setText(label);
		item.setSpeedScale(speed);
		// Items respawn within a rectangle of the bounds' size anchored at the origin, not at the
		// bounds' own left and top.
		item.respawn(new RectF(0, 0, bounds.width(), bounds
				.height()));
		if (mode == 2) {
			item.setFocus(true, targetX, targetY);
		} else {
			item.setFocus(false, 0f, 0f);
		}
		return item;
	}

	public void draw(Canvas canvas) {
		if (canvas == null ) {
			return;
		}
        if (wordItems != null) {
            for (TextSprite particle : wordItems) {
                particle.drawText(canvas, textPaint);
            }
        }
		if (lineItems != null) {
			for (TextSprite particle : lineItems) {
				particle.drawText(canvas, textPaint);
			}
		}
	}

    public void update() {
        if (lineItems != null) {
            for (TextSprite particle : lineItems) {
                particle.move(bounds);
            }
        }
        if (wordItems != null) {
            for (TextSprite particle : wordItems) {
                particle.move(bounds);
            }
        }
    }

	public TextView2 setBehavior(Integer behaviorId) {
		if (behaviorId == null) {
			return this;
		}
		this.behaviorId = behaviorId;
        // The result is discarded; line and word items both switch to the new behaviour.
        StyleMapper.getBehavior(this.behaviorId);
        if (lineItems == null || lineItems.size() == 0) {
            return this;
        }
        for (TextSprite item : lineItems) {
            item.switchBehavior(this.behaviorId, bounds);
        }
        for (TextSprite item : wordItems) {
            item.switchBehavior(this.behaviorId, bounds);
        }
        return this;
	}

    public TextView2 setText(String text) {
        this.text = text;
        rebuildItems();
        return this;
    }

    public TextView2 setCopies(Float copiesFactor) {
        if (copiesFactor == null) {
            return this;
        }
        this.copiesFactor = copiesFactor;
        // A change in copy count rebuilds every item, which resets all their positions.
        this.copies = StyleMapper.toCopies(copiesFactor);
        rebuildItems();
		return this;
	}

    public TextView2 setTextSize(Float textSizeFactor) {
        if (textSizeFactor == null) {
            return this;
        }
        this.textSizeFactor = textSizeFactor;
        this.textSize = StyleMapper.toTextSize(textSizeFactor);
        updateTextSize();
		return this;
	}

    public TextView2 setSpeed(Float speedFactor) {
        if (speedFactor == null) {
            return this;
        }
        this.speedFactor = speedFactor;
        this.speed = StyleMapper.toSpeed(speedFactor);
        if (lineItems != null) {
            for (Sprite particle : lineItems) {
                particle.setSpeedScale(speed);
            }
        }
        return this;
	}

    public TextView2 setTarget(float dx, float dy) {
        if (mode != 0) {
            offsetX = targetX / 10f * bounds.width() * 0.7f;
			offsetY = targetY / 10f * bounds.height() * 0.7f;
		} else {
			offsetX = 0;
			offsetY = 0;
		}
		targetX = dx;
		targetY = dy;
		if (lineItems != null) {
			for (Sprite item : lineItems) {
				if (mode == 2) {
					item.setFocus(true, targetX,
							targetY);
				} else {
					item.setFocus(false, 0f, 0f);
				}
			}
		}
		return this;
	}

	public void setSize(float width, float height) {
		bounds.set(0, 0, width, height);
		updateTextSize();
	}

	public void setBounds(RectF bounds) {
		this.bounds.set(bounds);
		updateTextSize();
	}
}
