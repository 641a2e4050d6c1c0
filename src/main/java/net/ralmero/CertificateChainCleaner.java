package net.ralmero;

import okhttp3.internal.platform.Platform;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.X509TrustManager;

/**
 * Cleans up certificate chains. Instances are provided by the current platform.
 */
public abstract class CertificateChainCleaner {
  /**
   * Returns a cleaned-up replacement for {@code chain}.
   *
   * @param chain a list of certificates.
   * @param hostname the hostname the chain belongs to.
   */
  public abstract List<Certificate> clean(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;

  /**
   * The runtime platform chooses the implementation. The trust manager supplies the trusted roots
   * it works from.
   */
  public static okhttp3.internal.tls.CertificateChainCleaner get(X509TrustManager trustManager) {
    return Platform.get().buildCertificateChainCleaner(trustManager);
  }
}
