package app.settings;

/**
 * One setting key: its default value, its number of choices and the keys whose previews change
 * with it.
 */
public class SettingEntry {
    private final Object defaultValue;
    private final int count;
    private final String[] keys;

    public SettingEntry(Object defaultValue, int count, String... keys) {
        this.defaultValue = defaultValue;
        this.count = count;
        // Kept as given. From PreferenceStore.add with no keys it is an empty array.
        this.keys = keys;
    }

    public Object getDefault() {
        return defaultValue;
    }

    public int getCount() {
        return count;
    }

    public String[] getKeys() {
        return keys;
    }
}
