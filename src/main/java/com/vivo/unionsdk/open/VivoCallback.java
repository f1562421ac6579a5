/*
 * Handed a command's answer as type, code and data strings.
 */
package com.vivo.unionsdk.open;

public interface VivoCallback {
    void onCallbackResult(String type, String code, String data);
}
