/*
 * Lets a request continue only when PluginAuthManager.checkApkAbility returns true for the ability
 * named in execute. Otherwise it builds a URL with query parameters and opens a client page
 * through JumpUtils instead of proceeding.
 */
package com.vivo.sdkplugin.step;

import android.app.Activity;

import com.vivo.sdkplugin.ClientRequest;
import com.vivo.unionsdk.account.PluginAuthManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * RealNameCheckStep
 * 校验实名制权限是否开启
 *
 */
public class RealNameCheckStep implements Step {
    /**
     * 跳转到检测页面
     *
     * @param context 当前请求
     */
    private void jumpToVerifyActivity(Step.StepContext context) {
        // The activity must be non-null, since its package name is passed to the jump below.
        Activity activity = ((ClientRequest) context).getActivity();
        HashMap<String, String> params = new HashMap<>();
        // The from value is the number 1002 as the text "1002". The same map supplies both the URL
        // query and the extras passed to JumpUtils.
        String from = String.valueOf(1002);
        params.put(EncryptedStrings.decode(new byte[]{}, 131), from);
        params.put(StringDecoder.decode(new byte[]{}, 245),
                EncryptedStrings.decode(new byte[]{}, 97));
        String finalUrl = UrlHelpers.appendParams(EncryptedStrings.decode(new byte[]{}, 177), params);
        JumpUtils.jumpToClientActivity(activity, finalUrl, activity.getPackageName(), params);
    }

    @Override
    public void execute(Step.StepContext context) {
        // 是否拥有实名制权限
        LOG.d(EncryptedStrings.decode(new byte[]{}, 35),
                StringDecoder.decode(new byte[]{}, 187));
        boolean realNamePermission = PluginAuthManager.getInstance()
                .checkApkAbility(EncryptedStrings.decode(new byte[]{}, 93));
        // Without the ability the chain does not proceed: control leaves this step through the
        // page jump, and nothing in this class resumes it.
        if (realNamePermission) {
            // 有权限，进行下一步
            LOG.d(EncryptedStrings.decode(new byte[]{}, 106),
                    StringDecoder.decode(new byte[]{}, 26));
            context.proceed();
        } else {
            LOG.d(EncryptedStrings.decode(new byte[]{}, 202),
                    EncryptedStrings.decode(new byte[]{}, 208));
            // 无权限，跳转检测页面
            jumpToVerifyActivity(context);
        }
    }
}
