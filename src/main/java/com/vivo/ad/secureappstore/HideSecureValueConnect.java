/*
 * Creates a random value, stores it with the caller's timestamp, and then passes it to a content
 * provider call on a background worker. The provider's JSON reply may carry new reuse and refresh
 * limits, which are written back through HideSpUtilFunction. generateAndTransferToAppStore returns
 * as soon as the task is queued, so the caller gets the value before the provider has seen it. The
 * executor is a static shared by all calls and created on first use. Failures change no stored
 * data and are only logged when HideVlog.DEBUG is set.
 */
package com.vivo.ad.secureappstore;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 功能: 负责生成和获取安全值，维护传递过程
 */
public class HideSecureValueConnect {
    private static final String TAG = null;

    private static final String UPDATE_VALUE_URI = null;

    private static final String METHOD = null;

    //入参
    private static final String INPUT_VALUE = null;

    //结果参数
    private static final String RESULT_JSON = null;
    //result 的内容是个 json
    private static final String OUTPUT_CODE = null;
    private static final String OUTPUT_MESSAGE = null;
    private static final String TTL_SECOND = null;
    private static final String UPDATE_TIMESTAMP_LIMIT = null;

    private static ExecutorService sExecutorService;

    /**
     * 生成安全值并通知应用商店
     *
     * @return 本次生成的功能安全值
     */
    public static String generateAndTransferToAppStore(final Context context, final HideSpUtilFunction spUtil, final long last) {
        // The value is the decimal form of the absolute value of a SecureRandom int; for example,
        // nextInt() returning -42 gives "42".
        final String randomValue = Integer.toString(Math.abs((new SecureRandom()).nextInt()));
        // The value is saved before the background call, so the stored value and its timestamp do
        // not depend on the provider answering.
        spUtil.saveSecureValueAndUpdateTimestamp(randomValue, last);
        // When called through the synchronized HideSecureValueManager.generate, this lazy check
        // runs under that class lock.
        if (sExecutorService == null) {
            // Core size 0, maximum 1 and an unbounded queue mean one worker thread at most. Tasks
            // run one at a time in submission order, and the idle thread ends after 3 seconds.
            sExecutorService = new ThreadPoolExecutor(0, 1, 3L, TimeUnit.SECONDS,
                    new LinkedBlockingQueue<Runnable>());
        }
        sExecutorService.submit(new Runnable() {
            @Override
            public void run() {
                transferToAppStore(context, randomValue, spUtil);
            }
        });

        return randomValue;
    }

    /**
     * 传递安全值给应用商店
     *
     * @param securityValue 安全密钥
     */
    private static void transferToAppStore(Context context, String securityValue, HideSpUtilFunction spUtilFunction) {
        boolean updateFail = false;
        try {
            Uri uri = Uri.parse(StringDecoder.decode(new byte[]{}, 227));

            Bundle params = new Bundle();
            params.putString(EncryptedStrings.decode(new byte[]{}, 123), securityValue);
            // Sends the value in a Bundle through ContentResolver.call. The reply Bundle is
            // expected to hold a JSON string.
            Bundle result = context.getContentResolver().call(uri, StringDecoder.decode(new byte[]{}, 141), null, params);

            // A null reply counts as a failed transfer.
            if (result == null) {
                updateFail = true;
            } else {
                String resultJson = result.getString(StringDecoder.decode(new byte[]{}, 178));

                HideVlog.i(EncryptedStrings.decode(new byte[]{}, 154), EncryptedStrings.decode(new byte[]{}, 167) + resultJson);

                // A missing or empty JSON string also counts as a failure.
                if (TextUtils.isEmpty(resultJson)) {
                    updateFail = true;
                } else {
                    // 拿到结果之后的异常只记录，不算作更新失败
                    try {
                        try {
                            JSONObject json = new JSONObject(resultJson);
                            int outputCode = json.optInt(StringDecoder.decode(new byte[]{}, 111));
                            String outputMessage = json.optString(StringDecoder.decode(new byte[]{}, 177));

                            // Missing keys default to -1, which setReuseTimeSecond ignores, so the
                            // stored limits stay as they were.
                            long ttlSecond = json.optLong(EncryptedStrings.decode(new byte[]{}, 104), -1);
                            long updateTimestampLimit = json.optLong(EncryptedStrings.decode(new byte[]{}, 9), -1);
                            // A limit from the reply replaces the stored one only when it is
                            // positive. HideSecureValueManager reads these limits on its next
                            // generate call.
                            spUtilFunction.setReuseTimeSecond(ttlSecond, updateTimestampLimit);
                            HideVlog.i(StringDecoder.decode(new byte[]{}, 52), EncryptedStrings.decode(new byte[]{}, 233) + outputCode + EncryptedStrings.decode(new byte[]{}, 74) + outputMessage + StringDecoder.decode(new byte[]{}, 52) + ttlSecond + StringDecoder.decode(new byte[]{}, 234) + updateTimestampLimit);
                        } catch (JSONException e) {
                            HideVlog.e(StringDecoder.decode(new byte[]{-99, -12, -112, -11, -90, -61, -96, -43, -89, -62, -108, -11, -103, -20, -119, -54, -91, -53, -91, -64, -93, -41}, 213), StringDecoder.decode(new byte[]{}, 218), e);
                        }
                    } catch (Exception e) {
                        HideVlog.e(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 165), e);
                    }
                }
            }
        } catch (Exception e) {
            HideVlog.e(StringDecoder.decode(new byte[]{}, 56), StringDecoder.decode(new byte[]{}, 165), e);
            updateFail = true;
        }

        // A failure is only logged. The stored value stays in use, and nothing is retried.
        if (updateFail) {
            HideVlog.i(StringDecoder.decode(new byte[]{}, 229), EncryptedStrings.decode(new byte[]{}, 58));
        }
    }
}
