/*
 * Decides on each request whether to reuse the stored value or make a new one. If a value is
 * stored and the time since its last use is within the reuse window (default 8 h), that value is
 * returned. Its last-use time is refreshed once more than the refresh limit (default 4 h) has
 * passed. Otherwise a new value is produced through HideSecureValueConnect. generate is
 * synchronized on the class, so concurrent callers do not interleave the read-decide-write steps.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class HideSecureValueManager {
    private static final String TAG = null;


    /**
     * Turns on HideVlog output for every caller in the process, including the background transfer.
     */
    public static void enableDebug() {
        HideVlog.DEBUG = true;
    }

    /**
     * 外部使用密钥是唯一入口，外部不用关心过程，内部处理过程
     */
    public synchronized static String generate(Context context, SharedPreferences sp) {

        HideSpUtilFunction spUtil = HideSpUtilFunction.newInstance(context, sp);

        long now = System.currentTimeMillis();
        String secureValue = spUtil.getLastSecureValue();
        long lastUseTimestamp = spUtil.getLastUseTimestamp();

        // The absolute difference means a last-use time in the future still counts by its distance
        // from now. For example, last use at 07:00 and now at 10:00 gives 10 800 000 ms.
        long diff = Math.abs(now - lastUseTimestamp);
        // Division truncates to whole seconds; for example, 28 800 999 ms gives 28 800 s, which is
        // still within the default 28 800 s window. A null or empty stored value always forces a
        // new one.
        boolean canUpdate = !TextUtils.isEmpty(secureValue) && diff / 1000 <= spUtil.getConfigReuseTime();

        if (canUpdate) {
            // For example, 5 h since last use exceeds the 4 h default. The timestamp is moved to
            // now, which restarts the reuse window from this call.
            if (diff / 1000 > spUtil.getConfigUpdateLastUseTimestampLimit()) {
                //更新本地最后使用时间
                spUtil.updateLastUseTimestamp(now);

                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decode(new byte[]{}, 108), EncryptedStrings.decode(new byte[]{}, 85) + secureValue
                            + StringDecoder.decode(new byte[]{}, 8) + lastUseTimestamp + EncryptedStrings.decode(new byte[]{}, 10) + spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return secureValue;
            } else {
                if (HideVlog.DEBUG) {
                    HideVlog.i(StringDecoder.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 128) + secureValue + StringDecoder.decode(new byte[]{}, 242) + lastUseTimestamp + StringDecoder.decode(new byte[]{}, 158) + spUtil.getConfigUpdateLastUseTimestampLimit());
                }
                return secureValue;
            }
        } else {
            // now becomes the new last-use time. The provider is told on the background worker
            // after this returns.
            secureValue = HideSecureValueConnect.generateAndTransferToAppStore(context, spUtil, now);

            if (HideVlog.DEBUG) {
                HideVlog.i(StringDecoder.decode(new byte[]{}, 211), EncryptedStrings.decode(new byte[]{}, 20) + secureValue + EncryptedStrings.decode(new byte[]{}, 134) + lastUseTimestamp + EncryptedStrings.decode(new byte[]{}, 222) + spUtil.getConfigReuseTime());
            }
            return secureValue;
        }
    }
}
