/*
 * Registers an empty anonymous HeartBeatComponent as a Firebase component under that interface.
 */
package app.heartbeat;

import com.google.firebase.components.Component;

public class HeartBeatModule {
  public static Component<?> provideHeartBeat() {
    return Component.of(new HeartBeatComponent() {
    }, HeartBeatComponent.class);
  }
}
