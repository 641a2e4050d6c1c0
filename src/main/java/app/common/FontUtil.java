/*
 * Builds typefaces from the platform's named font families with a style flag, calling
 * Typeface.create on every request with no caching, so each caller keeps its own reference.
 */
package app.common;

import android.graphics.Typeface;

/**
 * Typefaces from the machine's font families.
 */
public class FontUtil {
    /**
     * Medium weight, given to element titles and the privacy button.
     */
    public static Typeface getTypeface() {
        return Typeface.create("sans-serif-medium", Typeface.NORMAL);
    }

    public static Typeface getBoldTypeface() {
        return Typeface.create("sans-serif", Typeface.BOLD);
    }

    public static Typeface getRegularTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }

    /**
     * Light weight, given to the hint under an element title.
     */
    public static Typeface getLightTypeface() {
        return Typeface.create("sans-serif-light", Typeface.NORMAL);
    }

    /**
     * Condensed bold, given to section headers.
     */
    public static Typeface getTitleTypeface() {
        return Typeface.create("sans-serif-condensed", Typeface.BOLD);
    }

    public static Typeface getBodyTypeface() {
        return Typeface.create("sans-serif", Typeface.NORMAL);
    }
}
