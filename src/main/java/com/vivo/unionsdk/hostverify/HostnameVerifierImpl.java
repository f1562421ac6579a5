/*
 * Checks that a TLS peer's leaf certificate covers the requested host. verify takes the first peer
 * certificate and passes it to verifyHostname. Hosts shaped like IP addresses are compared exactly
 * against the certificate's iPAddress subject alternative names. Other hosts are matched one by
 * one against its dNSName entries. Both paths read the certificate through getSubjectAltNames, and
 * DNS matching normalises both names and applies single-label wildcard rules. Session errors and
 * certificate parse errors give false instead of an exception.
 */
package com.vivo.unionsdk.hostverify;

import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public final class HostnameVerifierImpl implements HostnameVerifier {
    /**
     * Compiled once when the class loads; isIpAddress requires the whole host to match it, not
     * just a substring.
     */
    private static final Pattern ipAddressPattern = Pattern.compile(EncryptedStrings.decryptString(new byte[]{}, 39));
    /**
     * When true, matchDnsName also rejects wildcard patterns whose covered domain contains no dot.
     */
    private final boolean strictWildcard;

    public HostnameVerifierImpl(boolean strictWildcard) {
        this.strictWildcard = strictWildcard;
    }

    public static boolean isIpAddress(String hostName) {
        return ipAddressPattern.matcher(hostName).matches();
    }

    private boolean verifyIpAddress(String hostname, X509Certificate certificate) {
        // 7 is the iPAddress GeneralName tag; the comparison ignores case, so textual forms that
        // differ only in hex letter case still match.
        List<String> altNames = getSubjectAltNames(certificate, 7); // ip
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            String ip = altNames.get(i);
            if (hostname.equalsIgnoreCase(ip)) {
                return true;
            }
        }
        return false;
    }

    public boolean verifyHostname(String host, X509Certificate certificate) {
        return isIpAddress(host)
                ? verifyIpAddress(host, certificate)
                : verifyDnsName(host, certificate);
    }

    @Override
    public boolean verify(String host, SSLSession session) {
        try {
            // Index 0 is the peer's own certificate. When the peer is unverified,
            // getPeerCertificates throws SSLPeerUnverifiedException, which is an SSLException and
            // reaches the catch below.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            return verifyHostname(host, certificate);
        } catch (SSLException e) {
            return false;
        }
    }

    private boolean verifyDnsName(String hostname, X509Certificate certificate) {
        // Hosts with control, space or non-ASCII characters are refused before any certificate
        // name is compared.
        if (!isValidHostname(hostname)) {
            return false;
        }

        // Locale.US keeps lowercasing independent of the device locale, and matchDnsName
        // lowercases the certificate name the same way so the two can compare equal.
        hostname = hostname.toLowerCase(Locale.US);
        // 2 is the dNSName tag; the host passes as soon as any one entry matches.
        List<String> altNames = getSubjectAltNames(certificate, 2);
        int size = altNames.size();
        for (int i = 0; i < size; i++) {
            if (matchDnsName(hostname, altNames.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns every String value whose entry tag equals type. Malformed entries (null, fewer than
     * two items, null tag) are skipped, and a missing extension or a parse failure gives an empty
     * list instead of an error.
     */
    private static List<String> getSubjectAltNames(X509Certificate certificate, int type) {
        List<String> result = new ArrayList<>();
        try {
            Collection<?> c = certificate.getSubjectAlternativeNames();
            if (c == null) {
                return Collections.emptyList();
            }
            for (Object o : c) {
                List<?> entry = (List<?>) o;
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
            return Collections.emptyList();
        }
    }

    private boolean matchDnsName(String hostname, String altName) {
        if (hostname == null || hostname.length() == 0
                || hostname.startsWith(StringDecoder.decode(new byte[]{}, 230))
                || hostname.endsWith(StringDecoder.decode(new byte[]{}, 251))) {
            return false;
        }

        if (altName == null || altName.length() == 0
                || altName.startsWith(EncryptedStrings.decryptString(new byte[]{}, 126))
                || altName.endsWith(StringDecoder.decode(new byte[]{}, 52))) {
            return false;
        }

        // Both names get a trailing '.' when they lack the ending tested here, so absolute and
        // relative forms compare alike.
        if (!hostname.endsWith(StringDecoder.decode(new byte[]{}, 95))) {
            hostname += '.';
        }
        if (!altName.endsWith(EncryptedStrings.decryptString(new byte[]{}, 159))) {
            altName += '.';
        }

        if (!isValidHostname(altName)) {
            return false;
        }
        altName = altName.toLowerCase(Locale.US);

        // A certificate name without the wildcard marker must equal the host exactly.
        if (!altName.contains(StringDecoder.decode(new byte[]{}, 224))) {
            return hostname.equals(altName);
        }

        // A '*' is allowed only as the first character; a second '*' anywhere fails the match.
        if (!altName.startsWith(StringDecoder.decode(new byte[]{}, 229)) || altName.indexOf('*', 1) != -1) {
            return false;
        }

        // A host shorter than the pattern cannot end with the pattern's suffix.
        if (hostname.length() < altName.length()) {
            return false;
        }

        if (StringDecoder.decode(new byte[]{}, 43).equals(altName)) {
            return false;
        }

        if (strictWildcard) {
            // Drops the first two characters and the last one, leaving the domain the wildcard
            // covers; with no dot in it, the wildcard would span a whole single-label domain.
            String suffix = altName.substring(2, altName.length() - 1);
            if (suffix.indexOf('.') < 0) {
                return false;
            }
        }

        // *.example.com
        String altNameSuffix = altName.substring(1);
        if (!hostname.endsWith(altNameSuffix)) {
            return false;
        }

        // The wildcard may stand for exactly one label. For example, with suffix ".example.com.",
        // host "a.example.com." gives index 1 and no dot before it, so true; "a.b.example.com."
        // gives index 3 and a dot at index 1, so false.
        int suffixStartIndexInHostname = hostname.length() - altNameSuffix.length();
        return suffixStartIndexInHostname <= 0
                || hostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1;
    }

    /**
     * An empty string passes; only null, or a character at or below space or at or above DEL
     * (control, space, non-ASCII), fails.
     */
    public static boolean isValidHostname(String name) {
        if (name == null) {
            return false;
        }
        for (char c : name.toCharArray()) {
            if (c <= ' ' || c >= '\u007F') {
                return false;
            }
        }
        return true;
    }
}
