package app.versioning;

import app.runtime.RuntimeVersion;

/**
 * Helper to avoid eager-loading classes that are not always an app dependency.
 */
public final class VersionProbe {
    /**
     * Returns null when the runtime class cannot be loaded, so callers must handle a missing
     * version.
     */
    public static String getSdkVersion() {
        try {
            return RuntimeVersion.CURRENT.toString();
        } catch(NoClassDefFoundError e) {
            return null;
        }
    }
}
