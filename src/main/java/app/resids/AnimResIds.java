/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.resids;

public final class AnimResIds {
  public static final int ANIM_STYLE;

  static {
    ANIM_STYLE = 2131952720;
  }
}
