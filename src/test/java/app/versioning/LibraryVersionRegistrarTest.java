/*
 * Checks the VersionInfo component built by LibraryVersionRegistrar. Its version string joins
 * name/version entries with spaces: the two component versions come first in either order, and the
 * entry registered in LibraryRegistry comes last. The context component takes its version from
 * Context::getPackageName, which gives app/app.wallpaper here.
 */
package app.versioning;

import static org.junit.Assert.*;

import android.content.Context;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRuntime;
import java.util.List;
import java.util.Set;
import kotlin.KotlinVersion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibraryVersionRegistrarTest {
  @Test public void joinsComponentVersionsThenRegistry() {
    // The registry entry is added before the runtime is built and the string is read.
    LibraryRegistry.getInstance().register("kotlin", VersionProbe.getKotlinVersion());
    ComponentRuntime runtime = new ComponentRuntime(Runnable::run, List.of(),
        Component.of(RuntimeEnvironment.getApplication(), Context.class),
        VersionComponentFactory.libraryComponent("core", "1.0"),
        VersionComponentFactory.contextComponent("app", Context::getPackageName),
        LibraryVersionRegistrar.component());
    String[] parts = runtime.get(VersionInfo.class).getVersionString().split(" ");
    // Comparing as sets accepts the two component entries in either order.
    assertEquals(Set.of("core/1.0", "app/app.wallpaper"), Set.of(parts[0], parts[1]));
    // Only the last entry is fixed, and it must be the registered kotlin version.
    assertEquals("kotlin/" + KotlinVersion.CURRENT, parts[parts.length - 1]);
  }
}
