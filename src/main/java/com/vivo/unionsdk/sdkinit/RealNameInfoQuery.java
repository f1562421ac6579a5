/*
 * Entry point for real-name info. It sends an SdkCall with a fixed call name and the activity as
 * context, then turns the string map that comes back through SdkCallback into
 * VivoRealNameInfoCallback calls.
 */
package com.vivo.unionsdk.sdkinit;

import android.app.Activity;

import com.vivo.unionsdk.open.VivoRealNameInfoCallback;
import com.vivo.unionsdk.open.template.SdkCall;
import com.vivo.unionsdk.open.template.SdkCallback;
import com.vivo.unionsdk.utils.Helpers;

import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class RealNameInfoQuery {
    public static void queryRealNameInfo(Activity context, final VivoRealNameInfoCallback callback) {
        SdkCallback sdkCallback = new SdkCallback() {
            @Override
            public void onSdkResult(Map<String, String> result) {
                // False is the fallback value here, so a result without a usable success flag is
                // reported as a failure.
                if (Helpers.stringToBoolean(result.get(EncryptedStrings.decryptString(new byte[] {}, 24)), false)) {
                    boolean isRealName = Helpers.stringToBoolean(result.get(EncryptedStrings.decryptString(new byte[] {}, 215)), false);
                    // Type falls back to 0 when the entry is absent or not a number.
                    int realNameType = Helpers.stringToInt(result.get(EncryptedStrings.decryptString(new byte[] {}, 125)), 0);
                    callback.onGetRealNameInfoSucc(isRealName, realNameType);
                } else {
                    callback.onGetRealNameInfoFailed();
                }
            }
        };
        SdkCall.newCall(StringDecoder.pageUrl(new byte[] {}, 209))
                .withContext(context).setCallback(sdkCallback).call();
    }
}
