/*
 * Tests an int choice against an index, either whole or as one bit of a mask.
 */
package app.util;

public class ChoiceMatcher {
    public static boolean match(int value, int index) {
        return value == index;
    }

    public static boolean isBitSet(int mask, int bit) {
        return (mask & (1 << bit)) != 0;
    }
}
