/*
 * Runs the library-style classes under Robolectric and prints what each returns instead of
 * asserting it. It checks host names against the test certificate, talks to the advertising-id
 * binder, drives one service client through ServiceValidator and FallbackConnection, builds
 * heartbeat and version components in a ComponentRuntime, asks PackageHelper about the app, and
 * sends an outside touch to a dialog. The client steps share one client and one told list, so
 * their order matters.
 */
package example;

import static java.lang.System.out;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import app.heartbeat.*;
import app.jalmevex.*;
import app.service.client.*;
import app.versioning.*;
import app.zenderen.*;
import com.google.android.gms.ads.identifier.internal.AdvertisingIdServiceBinder;
import com.google.firebase.components.*;
import java.security.cert.X509Certificate;
import java.util.*;
import net.ralmero.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLooper;
import ui.dialog.OutsideTouchListener;

/** Runs the library-style classes on input made here and prints each result. */
@RunWith(RobolectricTestRunner.class)
public class LibraryExample {
  @Test public void run() throws Exception {
    X509Certificate cert = OkHostnameVerifierTest.certificate();
    for (String host : new String[] {"192.0.2.10", "192.0.2.11", "example.test", "a.wild.example.test", "a.b.wild.example.test"})
      out.println("verify " + host + " -> " + OkHostnameVerifier.INSTANCE.verify(host, cert));
    // The trust manager trusts only this certificate, and the verifier test expects the
    // one-element chain to come back whole.
    out.println("cleaned chain " + CertificateChainCleaner.get(OkHostnameVerifierTest.trustManager(cert))
        .clean(List.of(cert), "example.test").size());

    var binder = new AdvertisingIdServiceBinder();
    // The binder starts opted out and its transaction 2 stores the flag it is sent, so after
    // setOptOut(false) isOptedOut should print false.
    var ads = AdIdServices.asInterface(binder);
    out.println("ad id " + ads.getId() + ", opted out " + ads.isOptedOut()
        + "; setOptOut(false) -> " + ads.setOptOut(false) + ", opted out " + ads.isOptedOut());

    List<Object> told = new ArrayList<>();
    var client = ServiceConnectionTest.connectingClient(told, 1);
    // Validates first against the ad-id binder and then, after a reconnect, against a plain Binder
    // with no interface attached, printing the client's state and what it was told each time.
    new ServiceValidator(client, 0, binder, null).run();
    out.println("same descriptor: state " + client.getState() + ", told " + told);
    client.connect();
    new ServiceValidator(client, 0, new Binder(), null).run();
    out.println("other descriptor: state " + client.getState() + ", told " + told);
    // Cleared so the fallback lines show only what the fallback runs report.
    told.clear();
    client.connect();
    // Runs a fallback with 0 and with 7 as its second argument, then once more with 7, so the
    // output compares one failure with two on the same client.
    new FallbackConnection(client, 0, null).run();
    new FallbackConnection(client, 7, null).run();
    out.println("fallback told " + told + "; one failure: state " + client.getState() + ", " + client.getLastResult());
    new FallbackConnection(client, 7, null).run();
    out.println("second failure: state " + client.getState() + ", told " + told);

    var beat = HeartBeatResult.create("agent/1", List.of("2024-05-01"));
    out.println("heartbeat " + beat + " equals a copy: " + beat.equals(HeartBeatResult.create("agent/1", List.of("2024-05-01")))
        + "; registered component: " + new ComponentRuntime(Runnable::run, List.of(), HeartBeatModule.provideHeartBeat())
            .get(HeartBeatComponent.class));

    // The set-up activity gives the application context for the version and package checks and a
    // window for the dialog.
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    Context app = activity.getApplicationContext();
    LibraryRegistry.getInstance().register("kotlin", VersionProbe.getKotlinVersion());
    var runtime = new ComponentRuntime(Runnable::run, List.of(), Component.of(app, Context.class),
        VersionComponentFactory.libraryComponent("fire-core", "16.0.0"),
        VersionComponentFactory.contextComponent("app", Context::getPackageName), LibraryVersionRegistrar.component());
    out.println("versions: " + runtime.get(VersionInfo.class).getVersionString());

    var helper = new PackageHelper(app);
    out.println("INTERNET " + helper.checkCallingOrSelfPermission("android.permission.INTERNET") + ", my uid owns "
        + helper.checkPackageForUid(Process.myUid(), app.getPackageName()) + ", owns other.example "
        + helper.checkPackageForUid(Process.myUid(), "other.example") + ", instant " + InstantAppUtil.isInstantApp(app)
        + ", caller instant " + helper.isCallerInstantApp());

    Dialog dialog = new Dialog(activity);
    dialog.setContentView(new View(activity));
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();
    // Lets the dialog finish showing before the touch is sent.
    ShadowLooper.idleMainLooper();
    // The point (-20, -20) lies above and to the left of any content, so this is an outside touch.
    out.println("touch outside the content consumed " + new OutsideTouchListener(dialog, new Rect()).onTouch(
        dialog.getWindow().getDecorView(), MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, -20, -20, 0))
        + ", dialog still showing " + dialog.isShowing());
  }
}
