/*
 * Wraps one key of the app's SharedPreferences file with a typed default. Every read and write
 * fetches the file through AppContext, so AppContext.set must have run before first use.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One typed preference (Integer, Boolean, Float or String) in the app's SharedPreferences.
 */
public class PreferenceStore<T> {
    public final String key;
    private final T defaultValue;

    public PreferenceStore(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    /**
     * The app's one SharedPreferences.
     */
    public static SharedPreferences getPreferences() {
        Context context = AppContext.get();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    @SuppressWarnings("unchecked")
    public T getValue() {
        // The stored type decides what comes back. The cast is unchecked, so a value stored under
        // another type fails only where the caller uses it.
        Object value = getPreferences().getAll().get(key);
        return value != null ? (T) value : defaultValue;
    }

    public void setValue(T value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // The branch is picked from the runtime value, not from T. Anything else goes to
        // putString, and a null value also goes there, which Android treats as removing the key,
        // so the next read returns the default.
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else editor.putString(key, (String) value);
        // apply writes to disk in the background, but the in-memory map changes at once, so an
        // immediate getValue sees the new value.
        editor.apply();
    }
}
