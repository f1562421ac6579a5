/*
 * Chooses the handler for an SdkCall: a call whose name matches one fixed string goes to
 * RealNameInfoHandler, and any other call goes to ErrorLogHandler.
 */
package com.vivo.unionsdk.plugin.client.handler;

import com.vivo.unionsdk.open.template.SdkCall;

import app.display.cutout.util.EncryptedStrings;

public class CallHandlerFactory {
    public static SdkCallHandler create(SdkCall call) {
        if (call.getCall().equals(EncryptedStrings.decryptString(new byte[] {}, 3))) {
            return new RealNameInfoHandler();
        }
        return new ErrorLogHandler();
    }
}
