/*
 * Drives the AdIdService proxy returned by AdIdServices.asInterface against an
 * AdvertisingIdServiceBinder. The id must be 36 characters and the same on a second read. The
 * opt-out flag starts set, and each setOptOut call returns the value passed here, which the next
 * isOptedOut reflects.
 */
package app.jalmevex;

import static org.junit.Assert.*;

import com.google.android.gms.ads.identifier.internal.AdvertisingIdServiceBinder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdIdServiceProxyTest {
  @Test public void readsIdAndSetsOptOutOverBinder() throws Exception {
    AdIdService service = AdIdServices.asInterface(new AdvertisingIdServiceBinder());
    String id = service.getId();
    assertEquals(36, id.length());
    assertEquals(id, service.getId());
    assertTrue(service.isOptedOut());
    assertFalse(service.setOptOut(false));
    assertFalse(service.isOptedOut());
    assertTrue(service.setOptOut(true));
    assertTrue(service.isOptedOut());
  }
}
