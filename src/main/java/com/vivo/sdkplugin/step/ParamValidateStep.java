/*
 * Checks that a ClientRequest carries an app id, activity, callback, token, union id and channel
 * before the step chain goes on. Only when every check passes does it call proceed on the context.
 * Otherwise it logs the first failure, reports code 100 to PluginAuthManager, and the chain stops
 * here.
 */
package com.vivo.sdkplugin.step;

import android.text.TextUtils;

import com.vivo.sdkplugin.ClientRequest;
import com.vivo.unionsdk.account.PluginAuthManager;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * 参数校验
 */
public class ParamValidateStep implements Step {
    @Override
    public void execute(Step.StepContext context) {
        // 校验参数
        LOG.d(EncryptedStrings.decode(new byte[]{}, 51),
                EncryptedStrings.decode(new byte[]{}, 196));
        // The cast assumes every context given to this step is a ClientRequest; any other
        // StepContext throws ClassCastException here.
        ClientRequest request = (ClientRequest) context;
        String errorMessage = "";
        // Checks run in a fixed order and only the first failure is kept, so a request missing
        // both app id and activity reports only the app id message.
        if (TextUtils.isEmpty(request.getAppId())) {
            errorMessage = EncryptedStrings.decode(new byte[]{}, 220);
        } else if (request.getActivity() == null) {
            errorMessage = StringDecoder.decode(new byte[]{}, 30);
        } else if (request.getCallback() == null) {
            errorMessage = EncryptedStrings.decode(new byte[]{}, 254);
        } else if (TextUtils.isEmpty(request.getToken())) {
            errorMessage = EncryptedStrings.decode(new byte[]{}, 29);
        } else if (TextUtils.isEmpty(request.getUnionId())) {
            errorMessage = StringDecoder.decode(new byte[]{}, 68);
        } else if (TextUtils.isEmpty(request.getChannel())) {
            errorMessage = EncryptedStrings.decode(new byte[]{}, 132);
        }
        if (TextUtils.isEmpty(errorMessage)) {
            LOG.i(EncryptedStrings.decode(new byte[]{}, 140),
                    StringDecoder.decode(new byte[]{}, 61));
            // 进行下一步
            context.proceed();
        } else {
            String msg = StringDecoder.decode(new byte[]{}, 127) + errorMessage;
            LOG.i(StringDecoder.decode(new byte[]{}, 67), msg);
            // Failure goes to PluginAuthManager with the fixed code 100, not to the request's
            // callback, and proceed is never reached.
            PluginAuthManager.getInstance().notifyVerifyFailed(100);
        }
    }
}
