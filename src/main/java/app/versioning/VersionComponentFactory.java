/*
 * Builds dependency-injection components that each add a LibraryVersion to the set collected for
 * VersionInfo. libraryComponent wraps a fixed name and version. contextComponent declares a
 * required Context and, when the container builds the component, computes the version from that
 * Context through the supplied callback.
 */
package app.versioning;

import android.content.Context;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Dependency;

public class VersionComponentFactory {

    public interface VersionSupplier<T> {
        String versionFor(T context);
    }

    public static Component<?> libraryComponent(String libraryName, String version) {
        LibraryVersion libraryVersion = LibraryVersion.of(libraryName, version);
        return Component.intoSet(libraryVersion, LibraryVersion.class);
    }

    public static Component<?> contextComponent(String libraryName, VersionSupplier<Context> versionSupplier) {
        return Component.intoSetBuilder(LibraryVersion.class)
                .add(Dependency.required(Context.class))
                .factory(container -> buildVersion(libraryName, versionSupplier, container))
                .build();
    }

    private static LibraryVersion buildVersion(String libraryName, VersionSupplier versionSupplier, ComponentContainer container) {
        // The Context comes from the container, which can supply it because contextComponent
        // declares it as a required dependency.
        return LibraryVersion.of(libraryName, versionSupplier.versionFor((Context) container.get(Context.class)));
    }
}
