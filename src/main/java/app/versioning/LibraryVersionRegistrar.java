package app.versioning;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

import java.util.Set;

/**
 * Provides a {@link VersionInfo} whose version string is built from all registered {@link LibraryVersion}s
 * and from the libraries held by the {@link LibraryRegistry}. It is added as a component via {@link #component()}.
 */
public class LibraryVersionRegistrar implements VersionInfo {

    private final String versionString;
    private final LibraryRegistry registry;

    /**
     * Constructs a new instance of {@link LibraryVersionRegistrar}.
     *
     * @param libraryVersions of the app libraries
     * @param registry holding further library versions
     */
    LibraryVersionRegistrar(Set<LibraryVersion> libraryVersions, LibraryRegistry registry) {
        // The set is joined once here, so versions added to it later are not reflected; registry
        // libraries are read on every call instead.
        this.versionString = joinVersions(libraryVersions);
        this.registry = registry;
    }

    /**
     * Creates the component that provides a {@link VersionInfo}.
     */
    public static Component<VersionInfo> component() {
        return Component
                .builder(VersionInfo.class)
                // Require all registered library versions.
                .add(Dependency.setOf(LibraryVersion.class))
                .factory(LibraryVersionRegistrar::createInstance)
                .build();
    }

    /**
     * Creates the instance of {@link VersionInfo} using the provided container.
     */
    private static VersionInfo createInstance(ComponentContainer container) {
        // Get the set of all registered library versions
        Set<LibraryVersion> libraryVersions = container.setOf(LibraryVersion.class);
        // The registry singleton is looked up at creation time rather than declared as a container
        // dependency.
        return new LibraryVersionRegistrar(libraryVersions, LibraryRegistry.getInstance());
    }

    /**
     * Joins a set of library versions into a single string.
     *
     * @param libraryVersions to parse
     * @return a string with the format: "libraryName/version libraryName/version ..."
     */
    private static String joinVersions(Set<LibraryVersion> libraryVersions) {
        // Iteration order of the set decides the order of entries; an empty set yields an empty
        // string.
        StringBuilder versionString = new StringBuilder();
        boolean first = true;
        for (LibraryVersion libraryVersion : libraryVersions) {
            if (first) {
                first = false;
            } else {
                // A single space separates entries, with none before the first.
                versionString.append(' ');
            }
            versionString.append(libraryVersion.getLibraryName()).append('/').append(libraryVersion.getVersion());
        }
        return versionString.toString();
    }

    /**
     * @return a string that has the following format: "libraryName/version libraryName/version ..."
     * followed by the library(s)/versions held by the registry
     */
    @Override
    public String getVersionString() {
        // Skipping the registry part when it is empty avoids a trailing space; if the own set is
        // empty but the registry is not, the result starts with a space.
        return registry.getLibraries().isEmpty() ? versionString : versionString + " " + joinVersions(registry.getLibraries());
    }
}
