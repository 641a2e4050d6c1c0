package net.ralmero;

import okhttp3.internal.Util;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

/**
 * Verifies a host name against the subject alternative names of an X.509 certificate.
 */
public final class OkHostnameVerifier implements HostnameVerifier {
  /**
   * This is the only instance; the constructor is private.
   */
  public static final OkHostnameVerifier INSTANCE = new OkHostnameVerifier();

  private OkHostnameVerifier() {
  }

  @Override public boolean verify(String host, SSLSession session) {
    try {
      // Only the first, or leaf, certificate is checked. Any SSLException, including an unverified
      // peer, is treated as a mismatch.
      Certificate[] certificates = session.getPeerCertificates();
      return verify(host, (X509Certificate) certificates[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  public boolean verify(String host, X509Certificate certificate) {
    // An IP host is matched only against IP entries, and a DNS host only against DNS entries.
    return Util.verifyAsIpAddress(host)
        ? verifyIpAddress(host, certificate)
        : verifyDnsName(host, certificate);
  }

  private boolean verifyIpAddress(String ipAddress, X509Certificate certificate) {
    List<String> altNames = getSubjectAltNamesOfType(certificate, 7);
    for (int i = 0, size = altNames.size(); i < size; i++) {
      if (ipAddress.equalsIgnoreCase(altNames.get(i))) {
        return true;
      }
    }
    return false;
  }

  private boolean verifyDnsName(String hostname, X509Certificate certificate) {
    // The host is lowercased once here because verifyHostname expects a lowercase hostname.
    String lowerCaseHostname = hostname.toLowerCase(Locale.US);
    List<String>  altNames = getSubjectAltNamesOfType(certificate, 2);
    for (String altName : altNames) {
      if (verifyHostname(lowerCaseHostname, altName)) {
        return true;
      }
    }
    return false;
  }

  /** Returns the IP address alternative names followed by the DNS alternative names. */
  public static List<String> getSubjectAltNames(X509Certificate certificate) {
    List<String> ipAltNames = getSubjectAltNamesOfType(certificate, 7);
    List<String> dnsAltNames = getSubjectAltNamesOfType(certificate, 2);
    List<String> result = new ArrayList<>(ipAltNames.size() + dnsAltNames.size());
    result.addAll(ipAltNames);
    result.addAll(dnsAltNames);
    return result;
  }

  // type 7 is an IP address entry, type 2 a DNS name entry
  private static List<String> getSubjectAltNamesOfType(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object subjectAltName : subjectAltNames) {
        List<?> entry = (List<?>) subjectAltName;
        // Malformed entries are skipped so that the remaining names can still match.
        if (entry == null || entry.size() < 2) {
          continue;
        }
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) {
          continue;
        }
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      // An extension that cannot be parsed counts as having no names, so verification fails.
      return Collections.emptyList();
    }
  }

  /**
   * Returns true if {@code hostname} matches the domain name {@code pattern}.
   *
   * @param hostname lowercase host name.
   * @param pattern domain name pattern from certificate. May be a wildcard pattern such as
   *        {@code *.example.com}.
   */
  public boolean verifyHostname(String hostname, String pattern) {
    // Basic sanity checks
    if (hostname == null || hostname.length() == 0 || hostname.startsWith(".") ||
        hostname.endsWith("..")) {
      // Invalid domain name
      return false;
    }
    if (pattern == null || pattern.length() == 0 || pattern.startsWith(".") ||
        pattern.endsWith("..")) {
      // Invalid pattern/domain name
      return false;
    }

    // Normalize hostname and pattern by turning them into absolute domain names if they are not
    // yet absolute, so both are compared in the same form.
    if (!hostname.endsWith(".")) {
      // For example, "a.example.com" becomes "a.example.com.".
      hostname += '.';
    }
    if (!pattern.endsWith(".")) {
      pattern += '.';
    }
    // hostname and pattern are now absolute (end with a dot).

    // The pattern is lower-cased here; the hostname is expected to be lowercase already.
    pattern = pattern.toLowerCase(Locale.US);

    // Without a '*' the pattern must match exactly.
    if (!pattern.contains("*")) {
      return hostname.equals(pattern);
    }

    // Only a single leading "*." wildcard is supported.
    if (pattern.startsWith("*.") && pattern.indexOf('*', 1) == -1) {
      // The wildcard must stand for at least one character. For example, "example.com." is shorter
      // than "*.example.com." and is rejected here.
      if (hostname.length() < pattern.length()) {
        // The hostname is too short to match the wildcard pattern.
        return false;
      }
      if ("*.".equals(pattern)) {
        // A bare wildcard never matches.
        return false;
      }

      // Match against the characters following the '*'
      String patternSuffix = pattern.substring(1);
      if (!hostname.endsWith(patternSuffix)) {
        // The hostname did not contain the expected suffix after the '*'
        return false;
      }

      // The '*' may only stand for a single label, so no dot is allowed before the suffix.
      int suffixStartIndexInHostname = hostname.length() - patternSuffix.length();
      // With the suffix ".example.com.", the host "a.example.com." has its suffix start at 1, and
      // there is no dot before it, so it matches. For "a.b.example.com.", the suffix starts at 3
      // and there is a dot at 1, so it is rejected.
      return suffixStartIndexInHostname <= 0
          || hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
    }

    // Not a supported wildcard pattern.
    return false;
  }
}
