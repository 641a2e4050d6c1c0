/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.resids;

public final class SpriteStyleIds {
  public static final int SPRITE_STYLE;

  static {
    SPRITE_STYLE = 2130968853;
  }
}
