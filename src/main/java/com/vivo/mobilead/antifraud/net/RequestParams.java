/*
 * Carries the app's package name, app id and app key for one request. It writes them onto a
 * URLConnection as three request headers whose names come from EncryptedStrings. HttpRequest's
 * handler calls applyTo after opening the connection and before writing the body, since headers
 * cannot be set once the request is sent.
 */
package com.vivo.mobilead.antifraud.net;

import java.net.URLConnection;

import app.display.cutout.util.EncryptedStrings;

/** The app's identity sent with an anti-fraud request, as headers whose names are hidden. */
public final class RequestParams {

    private final String packageName;
    private final String appId;
    private final String appKey;

    private RequestParams(String packageName, String appId, String appKey) {
        this.packageName = packageName;
        this.appId = appId;
        this.appKey = appKey;
    }

    public static RequestParams create(String packageName, String appId, String appKey) {
        return new RequestParams(packageName, appId, appKey);
    }

    void applyTo(URLConnection connection) {
        // setRequestProperty replaces any earlier value of the same header, so applying twice
        // leaves one value per header.
        connection.setRequestProperty(EncryptedStrings.decryptString(new byte[]{}, 0), packageName);
        connection.setRequestProperty(EncryptedStrings.decryptString(new byte[]{}, 1), appId);
        connection.setRequestProperty(EncryptedStrings.decryptString(new byte[]{}, 2), appKey);
    }
}
