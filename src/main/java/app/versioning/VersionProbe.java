package app.versioning;

import kotlin.KotlinVersion;

/**
 * Helper to avoid eager-loading classes that are not always an app dependency.
 */
public final class VersionProbe {
    /**
     * Returns null when the runtime class cannot be loaded, so callers must handle a missing
     * version.
     */
    public static String getKotlinVersion() {
        try {
            return KotlinVersion.CURRENT.toString();
        } catch(NoClassDefFoundError e) {
            return null;
        }
    }
}
