/*
 * Checks value equality and hash codes of HeartBeatResult, and that the component provided by
 * HeartBeatModule can be fetched from a Firebase ComponentRuntime.
 */
package app.heartbeat;

import static org.junit.Assert.*;

import com.google.firebase.components.ComponentRuntime;
import java.util.*;
import org.junit.Test;

public class HeartBeatTest {
  @Test public void resultsWithEqualFieldsAreEqual() {
    HeartBeatResult result = HeartBeatResult.create("agent", List.of("2024-01-01"));
    // A separate mutable list with the same entry still compares equal, so equality goes by list
    // contents.
    HeartBeatResult same = HeartBeatResult.create("agent", new ArrayList<>(List.of("2024-01-01")));
    assertEquals(result, same);
    assertEquals(result.hashCode(), same.hashCode());
    assertNotEquals(result, HeartBeatResult.create("agent", List.of()));
  }

  @Test public void moduleRegistersItsComponent() {
    // Runnable::run makes the runtime run its work on the calling thread.
    ComponentRuntime runtime = new ComponentRuntime(Runnable::run, List.of(), HeartBeatModule.provideHeartBeat());
    assertNotNull(runtime.get(HeartBeatComponent.class));
  }
}
