/*
 * Handles command 50203 by turning command parameters into a VivoPayInfo and handing it to
 * UnionManager's dispatchPayInfo, whatever the login state. buildPayInfo first reads one selector
 * parameter and fills a builder only when it equals a fixed decoded value; otherwise it returns
 * null, and that null is dispatched too.
 */
package com.vivo.sdkplugin.callback;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.account.UnionManager;
import com.vivo.unionsdk.cmd.Callback;
import com.vivo.unionsdk.open.VivoPayInfo;
import com.vivo.unionsdk.utils.LOG;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

public class PayInfoCallback extends Callback {

    public PayInfoCallback() {
        super(50203);
    }

    @Override
    public void doExec(Context context, boolean hasLogin) {
        // Neither context nor hasLogin affects the result; the outcome depends only on the
        // command's parameters.
        VivoPayInfo info = buildPayInfo();
        // info 为 null 时同样交给 UnionManager 处理
        UnionManager.getInstance().dispatchPayInfo(info);
    }

    private VivoPayInfo buildPayInfo() {
        String param = getParam(EncryptedStrings.decryptString(new byte[]{}, 69));
        String logMessage = EncryptedStrings.decryptString(new byte[]{}, 82) + param;
        LOG.d(StringDecoder.pageUrl(new byte[]{}, 15), logMessage);
        // TextUtils.equals compares null-safely, so a missing selector parameter just fails the
        // check and leads to a null result instead of an exception.
        if (TextUtils.equals(param, StringDecoder.pageUrl(new byte[]{}, 89))) {
            VivoPayInfo.Builder b = new VivoPayInfo.Builder();
            // Each getParam result is passed to the builder as returned, so an absent parameter
            // reaches its setter unchanged rather than being rejected here.
            b.setAppId(getParam(StringDecoder.pageUrl(new byte[]{}, 84)));                      // appId
            b.setCpOrderNo(getParam(EncryptedStrings.decryptString(new byte[]{}, 6)));                    // cp订单号
            b.setProductName(getParam(StringDecoder.pageUrl(new byte[]{}, 230)));                   // 商品名称
            b.setProductDesc(getParam(EncryptedStrings.decryptString(new byte[]{}, 161)));                   // 商品描述
            b.setOrderAmount(getParam(StringDecoder.pageUrl(new byte[]{}, 111)));                   // 订单金额
            b.setVivoSignature(getParam(EncryptedStrings.decryptString(new byte[]{}, 154)));                 // 签名
            b.setExtUid(getParam(StringDecoder.pageUrl(new byte[]{}, 201)));                        // cp用户标识
            b.setNotifyUrl(getParam(EncryptedStrings.decryptString(new byte[]{}, 190)));                  // 通知url
            b.setExpireTime(getParam(EncryptedStrings.decryptString(new byte[]{}, 69)));            //订单失效时间
            // The first extra parameter is a constant key and a constant value; the second, added
            // below, stores a value read from the command under another constant key.
            b.appendExtParams(StringDecoder.pageUrl(new byte[]{}, 90), StringDecoder.pageUrl(new byte[]{}, 192));
            String extParam = getParam(StringDecoder.pageUrl(new byte[]{}, 200));
            b.appendExtParams(StringDecoder.pageUrl(new byte[]{}, 23), extParam);
            b.setExtInfo(getParam(StringDecoder.pageUrl(new byte[]{}, 154)));//透传信息
            // build() runs only after every setter and extra parameter has been applied on the
            // selector-matching path.
            return b.build();
        }
        return null;
    }
}
