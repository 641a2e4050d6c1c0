/*
 * Reads and writes the stored choices in the shared preferences, falling back to each key's
 * registered default, and answers each key's choice count from an option list or its SettingEntry.
 * Each store registers a preference listener, so a write made through any store, or directly,
 * reaches the ChoiceListeners of every store. Changes to keys with no SettingEntry are not
 * forwarded.
 */
package app.settings;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import core.WallpaperStore;

/**
 * The stored choices (the app's SharedPreferences), with each key's default and options. Every
 * store listens to the shared preferences, so a change made through one reaches the listeners of
 * all.
 */
public class ChoiceStore {
    public interface ChoiceListener {
        void onChoiceChanged(String key);
    }

    private final SharedPreferences preferences = core.PreferenceStore.getPreferences();
    private final Map<String, List<?>> options = new HashMap<>();
    private final List<ChoiceListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept as a field because SharedPreferences holds its listeners only weakly; a listener lambda
     * with no other reference could be collected and stop firing.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (prefs, key) -> notifyChanged(key);

    /**
     * Package-private, so stores are made through PreferenceStore; the styles list goes in before
     * the listener is registered, so counts are ready when the first change arrives.
     */
    ChoiceStore() {
        options.put("background_style_v3", WallpaperStore.getStyles());
        preferences.registerOnSharedPreferenceChangeListener(preferenceListener);
    }

    private void notifyChanged(String key) {
        // Keys with no SettingEntry, such as the rating and rate-prompt flags, never reach
        // listeners.
        if (getEntry(key) == null) return;
        for (ChoiceListener listener : listeners) {
            listener.onChoiceChanged(key);
        }
    }

    public SettingEntry getEntry(String key) {
        return PreferenceStore.getEntry(key);
    }

    public Object get(String key) {
        // A stored value of any type wins; otherwise the entry's default; a key in neither yields
        // null.
        Object value = preferences.getAll().get(key);
        if (value != null) return value;
        SettingEntry entry = getEntry(key);
        return entry != null ? entry.getDefault() : null;
    }

    /**
     * Integer goes to putInt and Float to putFloat; anything else is cast to String, so only those
     * three types can be stored this way.
     */
    public void setValue(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, (String) value);
        // apply updates the in-memory map at once, so a following get sees the new value while the
        // disk write finishes in the background.
        editor.apply();
    }

    public void putInt(String key, int value) {
        setValue(key, value);
    }

    /**
     * Same as putInt: both box the int and store it through setValue.
     */
    public void put(String key, int value) {
        setValue(key, value);
    }

    public void setOptions(String key, List<?> values) {
        options.put(key, values);
    }

    public List<?> getOptions(String key) {
        return options.get(key);
    }

    /**
     * The number of choice rows of key: its option list size, else its entry's count.
     */
    public int getCount(String key) {
        // An option list overrides the entry's count: background_style_v3 with 12 styles in its
        // list gives 12, whatever DeviceSpec.count() returns; clock_position_v3 has no list and
        // gives its entry's 9; an unknown key gives 0.
        List<?> values = options.get(key);
        if (values != null) return values.size();
        SettingEntry entry = getEntry(key);
        return entry != null ? entry.getCount() : 0;
    }

    public void addListener(ChoiceListener listener) {
        // Duplicates are ignored; the copy-on-write list lets a listener remove itself during
        // notification without breaking the loop.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ChoiceListener listener) {
        listeners.remove(listener);
    }
}
