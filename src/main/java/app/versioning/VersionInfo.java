package app.versioning;

/**
 * Gives the versions of the libraries in use as one string.
 */
public interface VersionInfo {
    /**
     * How names and versions are joined is left to each implementation.
     */
    String getVersionString();
}
