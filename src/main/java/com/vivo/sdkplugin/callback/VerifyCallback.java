/*
 * Callback interface whose single method receives an integer result code.
 */
package com.vivo.sdkplugin.callback;

public interface VerifyCallback {
    void onResult(int code);
}
