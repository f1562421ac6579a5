/*
 * Handles command 50202 by reading two parameters from the command, logging them, and passing an
 * integer result code to UnionManager's dispatchQueryResult. Nothing at all happens when hasLogin
 * is false.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class CodeReportCallback extends Callback {
    public CodeReportCallback() {
        super(50202);
    }
    @Override
    public void doExec(final Context context, boolean hasLogin) {
        if (hasLogin) {
            // 103: 非 Exception 的异常；104: 解析或读取参数时出现 Exception
            int resultCode = 103;
            try {
                String uidStr = getParam(StringDecoder.pageUrl(new byte[]{}, 240));
                String resultCodeStr = getParam(StringDecoder.pageUrl(new byte[]{}, 204));
                LOG.d(StringDecoder.pageUrl(new byte[]{}, 8), EncryptedStrings.decryptString(new byte[]{}, 212) + uidStr + EncryptedStrings.decryptString(new byte[]{}, 129) + resultCodeStr);
                // Integer.valueOf throws NumberFormatException on null or non-numeric text such as
                // "abc", which the catch below turns into 104.
                resultCode = Integer.valueOf(resultCodeStr);
            } catch (Exception e) {
                resultCode = 104;
                LOG.e(StringDecoder.pageUrl(new byte[]{}, 224), EncryptedStrings.decryptString(new byte[]{}, 128) + e);
            } finally {
                // Because this runs in finally, a logged-in call dispatches a code whether parsing
                // succeeded or failed.
                UnionManager.getInstance().dispatchQueryResult(resultCode);
            }
        }
    }
}
