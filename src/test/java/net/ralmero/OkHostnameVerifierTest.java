/*
 * Tests how OkHostnameVerifier matches a host against a certificate's subject alternative names,
 * and checks that CertificateChainCleaner keeps a one-certificate chain whose certificate is also
 * its trust anchor.
 */
package net.ralmero;

import static org.junit.Assert.*;

import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;
import org.junit.Test;

public class OkHostnameVerifierTest {
  private final OkHostnameVerifier verifier = OkHostnameVerifier.INSTANCE;

  /** selfsigned.pem: IP 192.0.2.10, DNS example.test and *.wild.example.test. */
  public static X509Certificate certificate() throws Exception {
    // Reads the PEM from the test classpath; if it is missing the stream is null and generating
    // the certificate fails.
    return (X509Certificate) CertificateFactory.getInstance("X.509")
        .generateCertificate(OkHostnameVerifierTest.class.getResourceAsStream("/net/ralmero/selfsigned.pem"));
  }

  public static X509TrustManager trustManager(X509Certificate certificate) throws Exception {
    KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
    // Loading with null makes an empty key store, so the certificate added next is its only trust
    // anchor.
    keyStore.load(null, null);
    keyStore.setCertificateEntry("self", certificate);
    TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    factory.init(keyStore);
    return (X509TrustManager) factory.getTrustManagers()[0];
  }

  @Test public void verifiesHostAgainstCertificateNamesAndCleansChain() throws Exception {
    X509Certificate cert = certificate();
    assertTrue(verifier.verify("192.0.2.10", cert));
    assertFalse(verifier.verify("192.0.2.11", cert));
    // Host matching ignores case.
    assertTrue(verifier.verify("Example.TEST", cert));
    assertTrue(verifier.verify("a.wild.example.test", cert));
    assertFalse(verifier.verify("other.test", cert));
    assertEquals(List.of("192.0.2.10", "example.test", "*.wild.example.test"), OkHostnameVerifier.getSubjectAltNames(cert));
    assertEquals(List.of(cert), CertificateChainCleaner.get(trustManager(cert)).clean(List.of(cert), "example.test"));
  }

  @Test public void wildcardStandsForExactlyOneLabel() {
    // A trailing dot and upper case in the pattern don't stop a match.
    assertTrue(verifier.verifyHostname("a.example.com", "*.Example.com."));
    // Each remaining case fails: the wildcard covers exactly one whole leftmost label, not two,
    // none or part of one, and a name starting with a dot never matches.
    assertFalse(verifier.verifyHostname("a.b.example.com", "*.example.com"));
    assertFalse(verifier.verifyHostname("example.com", "*.example.com"));
    assertFalse(verifier.verifyHostname("ab.example.com", "a*.example.com"));
    assertFalse(verifier.verifyHostname("a.b.com", "*.*.com"));
    assertFalse(verifier.verifyHostname(".example.com", ".example.com"));
  }
}
