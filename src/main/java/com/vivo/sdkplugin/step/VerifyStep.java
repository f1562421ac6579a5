/*
 * Sends the request's app id, token, union id and channel to UnionManager as a VerifyRequest,
 * tagged with the caller's package name, then acts on the result code given to its VerifyCallback.
 * Code 0 continues the chain. Code -500 opens a client page through JumpUtils with from set to
 * 1002. Any other code goes to the request's own callback.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.ClientRequest;
import com.vivo.sdkplugin.callback.VerifyCallback;
import com.vivo.sdkplugin.request.VerifyRequest;
import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * VerifyStep
 * 校验实名制步骤
 */
public class VerifyStep implements Step {

    @Override
    public void execute(Step.StepContext context) {
        LOG.d(EncryptedStrings.decode(new byte[]{}, 66),
                StringDecoder.decode(new byte[]{}, 85));
        ClientRequest request = (ClientRequest) context;
        // 获取接入方包名
        String packageName = request.getActivity().getPackageName();
        VerifyRequest verifyRequest = new VerifyRequest();
        // Values go in as the request returns them, so an empty or null field is sent unchanged;
        // this step does no checks of its own.
        HashMap<String, String> params = new HashMap<>();
        String mAppId = request.getAppId();
        params.put(StringDecoder.decode(new byte[]{}, 236), mAppId);
        String mToken = request.getToken();
        params.put(EncryptedStrings.decode(new byte[]{}, 88), mToken);
        String mUnionId = request.getUnionId();
        params.put(StringDecoder.decode(new byte[]{}, 202), mUnionId);
        String mChannel = request.getChannel();
        params.put(EncryptedStrings.decode(new byte[]{}, 84), mChannel);
        verifyRequest.setParams(params);
        UnionManager.getInstance().sendCommandWithCallback(verifyRequest, new VerifyCallback() {

            @Override
            public void onResult(int resultCode) {
                // Trace: a result of 0 calls proceed, -500 jumps to the client page, and a result
                // such as 3 calls verifyFailed(3) on the request's callback.
                if (resultCode == 0) {
                    request.proceed();
                } else if (resultCode == -500) {
                    // 跳转到客户端检测页面
                    Activity activity = request.getActivity();
                    // This map shadows the outer params. It builds only the jump URL and extras
                    // and is not sent with the verify request.
                    HashMap<String, String> params = new HashMap<>();
                    String from = String.valueOf(1002);
                    params.put(EncryptedStrings.decode(new byte[]{}, 176), from);
                    params.put(EncryptedStrings.decode(new byte[]{}, 37),
                            EncryptedStrings.decode(new byte[]{}, 220));
                    String finalUrl = UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 211), params);
                    JumpUtils.jumpToClientActivity(activity, finalUrl, activity.getPackageName(),
                            params);
                } else {
                    // 通知校验失败
                    request.getCallback().verifyFailed(resultCode);
                }
            }
        }, packageName);
    }
}
