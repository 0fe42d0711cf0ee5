/*
 * Implements public-key pinning for TLS connections: a peer passes only if the SHA-256 hash of
 * some certificate's public key, Base64-encoded, matches one of the fixed pins.
 * PinningHostnameVerifier runs the normal hostname check through a delegate first and applies the
 * pin check only when that succeeds.
 */
package com.zenmetor.passivesdk;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

public class NTRCertPinningHelper {

    private static final Set<String> validPins = new HashSet<>(Arrays.asList(
            "++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
            "f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
            "NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
            "9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
            "KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I="
    ));

    protected static void validatePinning(SSLSession peerSession) throws SSLException {
        Certificate[] certs = peerSession.getPeerCertificates();

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Checking stops at the first matching certificate in the chain, so any single pinned
            // key, leaf or issuer, is enough.
            for (Certificate cert : certs) {
                byte[] encoded = cert.getPublicKey().getEncoded();
                digest.update(encoded, 0, encoded.length);
                // digest() returns the hash and resets the MessageDigest, so each certificate is
                // hashed on its own despite reusing one instance.
                String pin = Base64.encodeToString(digest.digest(), Base64.NO_WRAP);
                if (validPins.contains(pin)) {
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new SSLException(e);
        }

        throw new SSLPeerUnverifiedException("Certificate pinning failure\n"
                + "  Peer certificate chain:\n"
                + ""
        );
    }

    public static class PinningHostnameVerifier implements HostnameVerifier {
        private final HostnameVerifier delegate;

        /**
         * @param delegate The delegate {@link HostnameVerifier} that must accept the host before pinning is checked.
         */
        protected PinningHostnameVerifier(HostnameVerifier delegate) {
            this.delegate = delegate;
        }

        @Override public boolean verify(String hostname, SSLSession session) {
            // A hostname rejected by the delegate yields false without any pin check; a pin
            // mismatch instead surfaces as a RuntimeException wrapping the SSLException, not as
            // false.
            if (delegate.verify(hostname, session)) {
                try {
                    validatePinning(session);
                    return true;
                } catch (SSLException e) {
                    throw new RuntimeException(e);
                }
            }

            return false;
        }
    }
}
