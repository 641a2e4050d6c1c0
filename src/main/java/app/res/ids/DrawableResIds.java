/*
 * Holds three fixed integer resource ids as compile-time constants.
 */
package app.res.ids;

public final class DrawableResIds {
    public static final int FIRST_RES = 2131165351;
    public static final int SECOND_RES = 2131165352;
    public static final int THIRD_RES = 2131165353;
}
