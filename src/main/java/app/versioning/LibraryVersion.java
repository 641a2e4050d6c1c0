/*
 * Immutable pair of a library's name and its version string. The private constructor makes the
 * factory the only way to build one, and neither value is checked.
 */
package app.versioning;

/**
 * The name and version of one library.
 */
public final class LibraryVersion {

    private final String libraryName;
    private final String version;

    private LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        this.version = version;
    }

    /**
     * Nulls and empty strings are kept as given.
     */
    public static LibraryVersion of(String libraryName, String version) {
        return new LibraryVersion(libraryName, version);
    }

    public String getLibraryName() {
        return libraryName;
    }

    public String getVersion() {
        return version;
    }
}
