package app.versioning;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Library versions registered at run time, outside any component container, in registration order.
 */
public final class LibraryRegistry {

    /**
     * Created when the class loads, so no lazy set-up needs a lock.
     */
    private static final LibraryRegistry INSTANCE = new LibraryRegistry();

    private final Set<LibraryVersion> libraries = new LinkedHashSet<>();

    public static LibraryRegistry getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String libraryName, String version) {
        // A version equal to one already held is not added again and keeps its first place.
        libraries.add(LibraryVersion.of(libraryName, version));
    }

    /** A copy, so it can be read while others register. */
    public synchronized Set<LibraryVersion> getLibraries() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
    }
}
