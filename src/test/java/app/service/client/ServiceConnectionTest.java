/*
 * Exercises GmsClient connection steps with a client for the ad-id service whose three callbacks
 * record into told. ServiceValidator checks a binder and status against the client: a matching
 * descriptor with status 0 connects, and anything else reports a ConnectionResult.
 * FallbackConnection reports success for status 0; on a failing status it keeps the client pending
 * while retries remain, then reports the failure. getState values are compared as the client
 * returns them.
 */
package app.service.client;

import static com.google.android.gms.common.ConnectionResult.*;
import static org.junit.Assert.*;

import android.os.*;
import app.jalmevex.AdIdService;
import app.jalmevex.AdIdServices;
import com.google.android.gms.ads.identifier.internal.AdvertisingIdServiceBinder;
import com.google.android.gms.common.ConnectionResult;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceConnectionTest {
  /**
   * Everything the client's callbacks are given, in call order: the string "connected" or the
   * objects passed to the other two callbacks.
   */
  private final List<Object> told = new ArrayList<>();

  /** A connecting client of the ad-id service; its callbacks add what they are told to told. */
  public static GmsClient connectingClient(List<Object> told, int retries) {
    // connect is called before returning, so every test starts from a client that is already
    // connecting.
    GmsClient client = new GmsClient(told::add, hint -> told.add("connected"), told::add, retries) {
      @Override protected String getServiceDescriptor() { return AdvertisingIdServiceBinder.DESCRIPTOR; }
      @Override protected IInterface createServiceInterface(IBinder binder) { return AdIdServices.asInterface(binder); }
    };
    client.connect();
    return client;
  }

  /**
   * Error code of the ConnectionResult recorded at index i; any other entry there fails the cast.
   */
  private int code(int i) {
    return ((ConnectionResult) told.get(i)).getErrorCode();
  }

  @Test public void matchingDescriptorConnects() throws Exception {
    GmsClient client = connectingClient(told, 0);
    // A binder with the matching descriptor and status 0 gives state 4, one "connected" callback
    // and a working AdIdService.
    new ServiceValidator(client, 0, new AdvertisingIdServiceBinder(), null).run();
    assertEquals(4, client.getState());
    assertEquals(List.of("connected"), told);
    assertTrue(((AdIdService) client.getService()).isOptedOut());
  }

  @Test public void mismatchDeadBinderOrErrorStatusIsRefused() {
    GmsClient client = connectingClient(told, 0);
    // A plain Binder lacks the descriptor and is refused with INTERNAL_ERROR; connect runs again
    // before each later attempt.
    new ServiceValidator(client, 0, new Binder(), null).run();
    client.connect();
    // A binder whose every method throws DeadObjectException gives a second INTERNAL_ERROR.
    new ServiceValidator(client, 0, (IBinder) Proxy.newProxyInstance(IBinder.class.getClassLoader(),
        new java.lang.Class<?>[] {IBinder.class}, (proxy, method, args) -> { throw new DeadObjectException(); }), null).run();
    client.connect();
    // Even a matching binder is refused when the status is SERVICE_DISABLED, and that code is
    // reported.
    new ServiceValidator(client, SERVICE_DISABLED, new AdvertisingIdServiceBinder(), null).run();
    assertEquals(1, client.getState());
    assertNull(client.getService());
    assertEquals(List.of(INTERNAL_ERROR, INTERNAL_ERROR, SERVICE_DISABLED), List.of(code(0), code(1), code(2)));
  }

  @Test public void fallbackReportsSuccessThenRetriesOnceBeforeFailing() {
    GmsClient client = connectingClient(told, 1);
    // With one retry, status 0 reports RESULT_SUCCESS, and the first NETWORK_ERROR reports
    // nothing; the client stays at state 3 with API_UNAVAILABLE kept as its last result.
    new FallbackConnection(client, 0, null).run();
    new FallbackConnection(client, NETWORK_ERROR, null).run();
    assertEquals(List.of(RESULT_SUCCESS), told);
    assertEquals(3, client.getState());
    assertEquals(API_UNAVAILABLE, client.getLastResult().getErrorCode());
    // With the retry used, NETWORK_ERROR is reported, the state drops to 1, and the reported
    // object is the one kept as the last result.
    new FallbackConnection(client, NETWORK_ERROR, null).run();
    assertEquals(1, client.getState());
    assertEquals(NETWORK_ERROR, code(1));
    assertSame(told.get(1), client.getLastResult());
  }
}
