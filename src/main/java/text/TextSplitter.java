/*
 * Treats '+' as the line break: split cuts the text into lines at each '+', and normalize turns
 * each '+' into a space.
 */
package text;

import java.util.Arrays;
import java.util.List;

/**
 * Text with '+' as the line break.
 */
public class TextSplitter {
    public static List<String> split(String text) {
        // String.split drops trailing empty strings, so a text ending in '+' gives no empty last
        // line.
        return Arrays.asList(text.split("\\+"));
    }

    public static String normalize(String text) {
        return text.replace('+', ' ');
    }
}
