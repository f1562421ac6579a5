/*
 * Answers a real-name info call by asking the ISdkClient, then turning its asynchronous callback
 * into a flat string map passed to the call's SdkCallback. Each outcome sets a different fixed key
 * to "true", and only the success path adds the real-name flag and type.
 */
package com.vivo.unionsdk.plugin.client.handler;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.shared.ISdkClient;
import com.vivo.unionsdk.open.template.SdkCall;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class RealNameInfoHandler implements SdkCallHandler {
    @Override
    public void handle(ISdkClient sdkClient, final SdkCall call) {
        // The call's context is cast to Activity, so a call built with any other Context type
        // throws ClassCastException before the client is asked.
        sdkClient.getRealNameInfo((Activity) call.getContext(), new VivoRealNameInfoCallback() {
            @Override
            public void onGetRealNameInfoSucc(boolean isRealName, int realNameType) {
                // Values are stored as strings because SdkCallback takes a Map<String, String>.
                // For example, isRealName=false with type 2 becomes "false" and "2".
                Map<String, String> result = new HashMap<String, String>();
                result.put(EncryptedStrings.decryptString(new byte[] {}, 237), String.valueOf(true));
                result.put(EncryptedStrings.decryptString(new byte[] {}, 75), String.valueOf(isRealName));
                result.put(StringDecoder.pageUrl(new byte[] {}, 219), String.valueOf(realNameType));
                call.getCallback().onSdkResult(result);
            }

            @Override
            public void onGetRealNameInfoFailed() {
                Map<String, String> result = new HashMap<String, String>();
                result.put(StringDecoder.pageUrl(new byte[] {}, 107), String.valueOf(true));
                call.getCallback().onSdkResult(result);
            }
        });
    }
}
