/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.resids.extra;

public final class ColorResIds {
  public static final int COLOR_RES;

  static {
    COLOR_RES = 2131886123;
  }
}
