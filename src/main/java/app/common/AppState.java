package app.common;

import core.PreferenceStore;

/**
 * App-wide stored state.
 */
public class AppState {
    /** The stored rating, 1..5; 0 = not rated. */
    public static final PreferenceStore<Integer> rating = new PreferenceStore<>("rating_value", 0);
    /** "Don't ask again" for the rate prompt. */
    public static final PreferenceStore<Boolean> neverAskRate = new PreferenceStore<>("rate_never_ask", false);
    /** The picker's decoration switch. */
    public static final PreferenceStore<Boolean> decorationEnabled = new PreferenceStore<>("decoration_enabled", false);
}
