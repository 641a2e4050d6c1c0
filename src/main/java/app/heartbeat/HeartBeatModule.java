package app.heartbeat;

import components.Registration;

public class HeartBeatModule {
  /**
   * Registers an empty anonymous HeartBeatComponent under the HeartBeatComponent type.
   */
  public static Registration<?> provideHeartBeat() {
    return Registration.of(new HeartBeatComponent() {
    }, HeartBeatComponent.class);
  }
}
