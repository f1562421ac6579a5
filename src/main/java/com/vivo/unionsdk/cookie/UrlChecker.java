/*
 * Decides whether a URL may receive the helper's cookies. isSafeUrl requires a non-empty URL with
 * one of two prefixes, then passes a fixed two-entry allow list to isHostAllowed. isHostAllowed
 * escapes the characters that java.net.URI rejects, parses the host, and accepts it when it ends
 * with an allowed entry, after both have been given a prefix. Any exception makes isSafeUrl return
 * false.
 */
package com.vivo.unionsdk.cookie;

import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public final class UrlChecker {
    /**
     * Maps each character to its replacement string; it is filled once in the static block and
     * only read afterwards.
     */
    private static final HashMap<Character, String> escapeMap = new HashMap<>();

    static {
        escapeMap.put('|', StringDecoder.decryptString(new byte[0], 236));
        escapeMap.put('>', EncryptedStrings.decode(new byte[0], 140));
        escapeMap.put('<', EncryptedStrings.decode(new byte[0], 58));
        escapeMap.put('%', EncryptedStrings.decode(new byte[0], 253));
        escapeMap.put('{', EncryptedStrings.decode(new byte[0], 91));
        escapeMap.put('}', StringDecoder.decryptString(new byte[0], 56));
        escapeMap.put('^', StringDecoder.decryptString(new byte[0], 251));
        escapeMap.put('`', StringDecoder.decryptString(new byte[0], 193));
        escapeMap.put(' ', StringDecoder.decryptString(new byte[0], 63));
        escapeMap.put('"', StringDecoder.decryptString(new byte[0], 140));
    }

    // Matches the url's host against the allowed domain suffixes.
    public static boolean isHostAllowed(String url, ArrayList<String> allowList)
            throws URISyntaxException {
        // URLs lacking a fixed leading prefix are rejected before any parsing.
        if (!url.startsWith(EncryptedStrings.decode(new byte[0],
                226))) {
            return false;
        }

        String urlEncoded = encodeSpecialChars(url);
        String host = new URI(urlEncoded).getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // A prefix is added to the host, and to each allowed entry that lacks it, before the
        // suffix comparison. A prefixed entry shorter than two characters never matches.
        host = StringDecoder.decryptString(new byte[0], 196) + host;
        for (String allowHost : allowList) {
            if (!allowHost.startsWith(StringDecoder.decryptString(new byte[0], 78))) {
                allowHost = EncryptedStrings.decode(new byte[0], 35) + allowHost;
            }
            if (host.endsWith(allowHost) && allowHost.length() >= 2) {
                return true;
            }
        }
        return false;
    }

    // Replaces characters that java.net.URI would reject before parsing.
    private static String encodeSpecialChars(String url) {
        // Characters without an entry are copied unchanged, so the output differs from the input
        // only where escapeMap has a key.
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char c = url.charAt(i);
            if (escapeMap.containsKey(c)) {
                String replacement = escapeMap.get(c);
                result.append(replacement);
            } else {
                result.append(c);
            }
        }
        return result.toString();
    }

    public static boolean isSafeUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Two prefixes are accepted here, while isHostAllowed then checks its own prefix, so a URL
        // must pass both tests.
        if (!url.startsWith(EncryptedStrings.decode(new byte[0], 183)) && !url.startsWith(StringDecoder.decryptString(new byte[0], 164))) {
            return false;
        } else {
            ArrayList<String> list = new ArrayList<>();
            list.add(EncryptedStrings.decode(new byte[0],
                    117));
            list.add(StringDecoder.decryptString(new byte[0],
                    112));
            // Catches any exception, including URISyntaxException from parsing, logs it and
            // returns false.
            try {
                return isHostAllowed(url, list);
            } catch (Exception e) {
                LOG.e(StringDecoder.decryptString(new byte[0], 27),
                        StringDecoder.decryptString(new byte[0], 99), e);
                return false;
            }
        }
    }
}
