/*
 * Holds one fixed integer resource id as a compile-time constant.
 */
package app.res.ids;

public final class MiscResIds {
    public static final int MISC_RES_ID = 2130969400;
}
