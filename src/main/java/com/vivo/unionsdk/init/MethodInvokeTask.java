/*
 * Holds a reflected method and its arguments so the call can be made later on whatever target is
 * supplied. A failure is logged and reported as a crash to the proxy client unless the method's
 * name equals one fixed name.
 */
package com.vivo.unionsdk.init;

import com.vivo.unionsdk.sdkinit.SdkInitManager;
import com.vivo.unionsdk.utils.LOG;

import java.lang.reflect.Method;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.codec.StringDecoder;

public class MethodInvokeTask {
    private Method method;
    private Object[] args;

    public MethodInvokeTask(Method method, Object[] args) {
        this.method = method;
        this.args = args;
    }

    public void invoke(Object base) {
        try {
            // The same args array is passed on every call, so a task invoked twice reuses it.
            method.invoke(base, args);
            LOG.d(StringDecoder.pageUrl(new byte[]{}, 177),
                    StringDecoder.pageUrl(new byte[]{}, 148) + method.getName());

        } catch (Throwable e) {
            LOG.d(StringDecoder.pageUrl(new byte[]{}, 226),
                    StringDecoder.pageUrl(new byte[]{}, 88) + method.getName());
            if (!EncryptedStrings.decryptString(new byte[]{}, 211).equals(method.getName())) {
                SdkInitManager.getInstance().getProxyClient().onCrash(e);
            }
        }
    }
}
