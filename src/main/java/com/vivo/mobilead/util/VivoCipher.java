/*
 * Holds one shared instance that hands every call to the SecBox cipher, letting its
 * SecBoxCipherException reach the caller. The URL and map methods take a byte key, such as the one
 * generateAdvRandomKey returns.
 */
package com.vivo.mobilead.util;

import com.vivo.secboxsdk.SecBoxCipher;
import com.vivo.secboxsdk.SecBoxCipherException;

import java.util.Map;

/** The SDK's request encryption, through the SecBox cipher. */
public class VivoCipher {
    /**
     * Created with the class, so getInstance needs no locking.
     */
    private static final VivoCipher INSTANCE = new VivoCipher();

    public static VivoCipher getInstance() {
        return INSTANCE;
    }

    public byte[] generateAdvRandomKey() throws SecBoxCipherException {
        return SecBoxCipher.getInstance().generateAdvRandomKey();
    }

    public String toSecurityUrl(String url, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().toSecurityUrl(url, key);
    }

    public Map<String, String> toSecurityMap(Map<String, String> params, byte[] key) throws SecBoxCipherException {
        return SecBoxCipher.getInstance().toSecurityMap(params, key);
    }

    public int getSdkVersion() {
        return SecBoxCipher.getSdkVersion();
    }

    public String getSdkVersionName() {
        return SecBoxCipher.getSdkName();
    }
}
