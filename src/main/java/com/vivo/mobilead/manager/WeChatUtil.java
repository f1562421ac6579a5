/*
 * Wraps the WeChat open SDK so the ad code can check whether WeChat is installed and able to open
 * mini programs, and then launch one. A single shared instance creates the IWXAPI handle lazily on
 * the first support check, only when PackageCheckUtil reports a usable SDK, and registers it under
 * the given app id. isWXAppInstalled and sendReq only use that handle, so both return false until
 * getWXAppSupportMiniProgram has created it.
 */
package com.vivo.mobilead.manager;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vivo.ad.model.AdMiniProgram;
import com.vivo.mobilead.util.PackageCheckUtil;
import com.vivo.mobilead.util.VADLog;

import guard.guard.guard.strings.strings.StringDecoder;

public class WeChatUtil {
    private static final String TAG = null;
    private IWXAPI mWxApi;
    /**
     * Holds the application context rather than the caller's, so the singleton does not keep an
     * activity alive. It stays null when the instance is constructed with a null context.
     */
    private Context mApplicationContext;
    private static volatile WeChatUtil mInstance;
    /**
     * Tri-state cache in which null means not yet determined. It is written both by isWxSdkVersion
     * and by getWXAppSupportMiniProgram.
     */
    private Boolean mWxSdkSupport;

    public WeChatUtil(Context context) {
        if (context != null) {
            this.mApplicationContext = context.getApplicationContext();
        }

    }

    private void createWXAPI(String appId) {
        try {
            if (this.mWxApi == null && this.isWxSdkVersion()) {
                this.mWxApi = WXAPIFactory.createWXAPI(this.mApplicationContext, appId, true);
                this.mWxApi.registerApp(appId);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 63), e.getMessage());
        }

    }

    /**
     * Only the context passed on the first call is used. Later calls return the existing instance
     * and ignore their argument.
     */
    public static WeChatUtil getInstance(Context context) {
        if (mInstance == null) {
            synchronized (WeChatUtil.class) {
                if (mInstance == null) {
                    mInstance = new WeChatUtil(context);
                }
            }
        }

        return mInstance;
    }

    public boolean getWXAppSupportMiniProgram(String appId) {
        if (this.mWxApi == null) {
            // createWXAPI calls isWxSdkVersion, which stores its result in mWxSdkSupport. On this
            // path the cached value is therefore usually already set, and the API-level comparison
            // below is skipped.
            this.createWXAPI(appId);
        }

        try {
            if (this.mWxSdkSupport == null) {
                // The comparison against the fixed minimum runs only while the cache is still
                // null. Any exception caches false.
                if (this.mWxApi != null && this.mWxApi.getWXAppSupportAPI() >= 620756993) {
                    this.mWxSdkSupport = true;
                } else {
                    this.mWxSdkSupport = false;
                }
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 220), e.getMessage());
            this.mWxSdkSupport = false;
        }

        return this.mWxSdkSupport;
    }

    public boolean isWXAppInstalled() {
        try {
            return this.mWxApi != null && this.mWxApi.isWXAppInstalled();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 105), e.getMessage());
            return false;
        }
    }

    public boolean isWxSdkVersion() {
        this.mWxSdkSupport = PackageCheckUtil.isWxSdkVersion();
        return this.mWxSdkSupport;
    }

    public boolean sendReq(AdMiniProgram program) {
        boolean result = false;

        try {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // A null program throws here, and the catch below turns that into a false result.
            req.userName = program.originId;
            req.path = program.path;
            req.miniprogramType = 0;
            if (this.mWxApi != null) {
                result = this.mWxApi.sendReq(req);
            }
        } catch (Exception e) {
            VADLog.e(StringDecoder.decode(new byte[]{}, 64), e.getMessage());
        }

        return result;
    }
}
