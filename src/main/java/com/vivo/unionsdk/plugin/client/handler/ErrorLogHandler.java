/*
 * Fallback for calls the factory does not recognize. It only writes an error log line ending with
 * the call's name and never invokes the call's callback.
 */
package com.vivo.unionsdk.plugin.client.handler;

import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class ErrorLogHandler implements SdkCallHandler {
    @Override
    public void handle(ISdkClient sdkClient, SdkCall call) {
        LOG.e(StringDecoder.pageUrl(new byte[] {}, 194), EncryptedStrings.decryptString(new byte[] {}, 156) + call.getCall());
    }
}
