/*
 * Tests HostnameVerifierImpl's static checks and its verify path. It uses a certificate parsed
 * from CERT and an SSLSession that refuses every query. The first test expects both names carried
 * by the certificate to be refused. The second expects verify to return false when the session
 * throws, and isValidHostname to accept a plain ASCII name but refuse a space, a non-ASCII letter
 * and null.
 */
package com.vivo.unionsdk.hostverify;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HostnameVerifierImplTest {
    // self-signed, subjectAltName DNS:example.com, IP:10.0.0.1
    private static final String CERT = "-----BEGIN CERTIFICATE-----\n"
            + "MIIBjjCCATOgAwIBAgIUdx6NErhj89rGUF+MSfns9guzVgMwCgYIKoZIzj0EAwIw\n"
            + "DDEKMAgGA1UEAwwBYTAgFw0yNjEyMTMxNzE1MzNaGA8yMTI2MTExOTE3MTUzM1ow\n"
            + "DDEKMAgGA1UEAwwBYTBZMBMGByqGSM49AgEGCCqGSM49AwEHA0IABAHqaw0ySTTV\n"
            + "80B1vY6mwGGAXcP9bxxN3Tu9VlVnBdL2lWdPsyTm6NdIrRpNhzSgx3YMh60F0qoX\n"
            + "21sNPJXGnSWjcTBvMB0GA1UdDgQWBBRaOOMlpnfsVTUySkwYhg/SL9io4TAfBgNV\n"
            + "HSMEGDAWgBRaOOMlpnfsVTUySkwYhg/SL9io4TAPBgNVHRMBAf8EBTADAQH/MBwG\n"
            + "A1UdEQQVMBOCC2V4YW1wbGUuY29thwQKAAABMAoGCCqGSM49BAMCA0kAMEYCIQCc\n"
            + "fmsIVAgHqHsmkZfiaIhUeb9nNnU74jF+icsXz2J0rwIhAIHgajzGU6ZKiK08xRBT\n"
            + "Ux0GF6EQFqCALC/WgiRRribD\n"
            + "-----END CERTIFICATE-----\n";

    @Test
    public void hiddenPatternsRefuseEvenTheCertificatesOwnNames() throws Exception {
        // CertificateFactory reads the PEM block, BEGIN and END lines included, from the ASCII
        // bytes; a malformed block would throw CertificateException and fail the test before any
        // check.
        X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(CERT.getBytes(StandardCharsets.US_ASCII)));
        HostnameVerifierImpl verifier = new HostnameVerifierImpl(true);
        // the IP pattern and the wildcard and dot markers are hidden (""): no name passes
        assertFalse(HostnameVerifierImpl.isIpAddress("10.0.0.1"));
        // verifyHostname is called directly with the certificate, so no session or handshake is
        // involved.
        assertFalse(verifier.verifyHostname("example.com", cert));
        assertFalse(verifier.verifyHostname("10.0.0.1", cert));
    }

    @Test
    public void unverifiedPeerAndBadHostnamesFail() {
        // A dynamic proxy stands in for the session: every method call throws
        // SSLPeerUnverifiedException, including the peer-certificate getters.
        SSLSession session = (SSLSession) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SSLSession.class}, (proxy, method, args) -> {
                    throw new SSLPeerUnverifiedException("none");
                });
        // verify turns the session's failure into a refusal instead of letting the exception
        // escape.
        assertFalse(new HostnameVerifierImpl(false).verify("example.com", session));
        assertTrue(HostnameVerifierImpl.isValidHostname("example.com"));
        assertFalse(HostnameVerifierImpl.isValidHostname("exa mple.com"));
        // The single non-ASCII letter is enough for the name to be refused.
        assertFalse(HostnameVerifierImpl.isValidHostname("b\u00fccher.de"));
        assertFalse(HostnameVerifierImpl.isValidHostname(null));
    }
}
