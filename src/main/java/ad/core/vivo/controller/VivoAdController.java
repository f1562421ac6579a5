/*
 * Routes ad requests to per-format managers, choosing each by the slot's type string. init builds
 * the seven managers, forwards lifecycle events of the current activity to them and registers an
 * SDK init callback. Most other methods use the managers without null checks, so init must come
 * first. Requests that arrive before the SDK reports success are held, one splash slot in
 * splashParam and others in adParamMap, and the init callback replays them. loadAD prepares ads,
 * openAD shows them, and closeAD and clearTimeOutAd release them.
 */
package ad.core.vivo.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import ad.base.security.strings.decode.StringDecoder;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.ads.sdk.control.BannerPopup;
import app.ads.control.ViewHost;
import app.lifecycle2.AppContextHolder;
import app.config.asset.Logger;
import ad.core.vivo.sdk.SdkHelper;
import ad.banner.controller.FloatIconAdManager;
import ad.banner.controller.NativeAdManager2;
import app.ads.platform.controller.AdInfo;

public class VivoAdController {
    /**
     * Prefix added to every log message this class writes.
     */
    public static String TAG = EncryptedStrings.decryptString(new byte[] {}, 31);
    private static VivoAdController mInstance = null;
    private final int RESUME = 1;
    private BannerAdManager mVivoAgent;
    private NativeAdManager2 mVivoNativeAgent;
    private NativeAdManager mVivoNativeMAgent;
    private FloatIconAdManager mVivoIconAgent;
    private AdInfo mVivoSplashAgent;
    private ContextResolver mVivoPlaqueAgent;
    private RewardVideoController mVivoVideoAgent;
    /**
     * Holds a single pending splash request, so a second openSplash before init succeeds
     * overwrites the first and only the latest is loaded by the init callback.
     */
    private AdSlot2 splashParam;
    private boolean isFirstSplash = true;
    /**
     * Ad requests queued by loadAD while the SDK is not ready, keyed by slot id; if two slots with
     * id A arrive before init, only the second is kept and later loaded.
     */
    private Map<String, AdSlot2> adParamMap = new HashMap<>();

    public VivoAdController() {
    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static VivoAdController getInstance() {
        if (mInstance == null) {
            mInstance = new VivoAdController();
        }
        return mInstance;
    }

    /**
     * The slot goes to every manager, since nothing here records which manager loaded it; the
     * video manager takes it through removeAd rather than clearTimeOutAd.
     */
    public void clearTimeOutAd(AdSlot2 slot) {
        mVivoAgent.clearTimeOutAd(slot);
        mVivoSplashAgent.clearTimeOutAd(slot);
        mVivoNativeAgent.clearTimeOutAd(slot);
        mVivoNativeMAgent.clearTimeOutAd(slot);
        mVivoIconAgent.clearTimeOutAd(slot);
        mVivoPlaqueAgent.clearTimeOutAd(slot);
        mVivoVideoAgent.removeAd(slot);
    }

    /**
     * 消息类的关闭都是系统执行的，无需客户端关闭
     */
    public void closeAD(AdSlot2 slot) {
        // A type matching none of the four branches below is only logged and nothing is closed.
        String type = slot.getType();
        Log.i(StringDecoder.decryptString(new byte[] {}, 137), TAG + StringDecoder.decryptString(new byte[] {}, 194) + type + EncryptedStrings.decryptString(new byte[] {}, 245) + slot.getDescription());
        if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 145))) {
            mVivoAgent.closeBanner(slot);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 220))
                || type.equals(StringDecoder.decryptString(new byte[] {}, 55))) {
            mVivoPlaqueAgent.closeAd(slot);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 14))) {
            mVivoVideoAgent.closeAd(slot);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 146))) {
            mVivoIconAgent.closeIconAd(slot);
        }
    }


    /**
     * Always returns true; each call replaces every manager and registers one more lifecycle
     * listener with the application.
     */
    public boolean init() {
        mVivoAgent = new BannerAdManager();
        mVivoNativeAgent = new NativeAdManager2();
        mVivoNativeMAgent = new NativeAdManager();
        mVivoIconAgent = new FloatIconAdManager();
        mVivoSplashAgent = new AdInfo();
        mVivoPlaqueAgent = new ContextResolver();
        mVivoVideoAgent = new RewardVideoController();
        AppContextHolder.getInstance().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // Only the activity held by AppContextHolder drives the managers; resumes of any
                // other activity are ignored.
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    VivoAdController.this.onResume();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    VivoAdController.this.onPause();
                }
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // Destroy releases only the native and float icon managers.
                if (AppContextHolder.getInstance().getActivity() == activity) {
                    VivoAdController.this.onDestroy();
                }
            }
        });

        SdkHelper.getInstance().setInitCallback(new SdkHelper.InitCallback() {
            @Override
            public void onSuccess() {
                // The pending splash is served before the queued ads; one type string goes to the
                // splash manager with no host view, and any other type goes to the native message
                // manager's loadMsg.
                if (splashParam != null) {
                    // 初始化完成后，加载请求启动广告
                    if (TextUtils.equals(splashParam.getType(), StringDecoder.decryptString(new byte[] {}, 138))) {
                        mVivoSplashAgent.loadSplash(splashParam.getSlotId(), splashParam, null);
                    } else {
                        mVivoNativeMAgent.loadMsg(splashParam);
                    }
                    // Cleared so the pending splash is consumed once.
                    splashParam = null;
                }

                // 广告请求 先缓存起来， 用于初始化完成后 加载广告
                for (Map.Entry<String, AdSlot2> entry : adParamMap.entrySet()) {
                    AdSlot2 slot = entry.getValue();
                    if (slot != null) {
                        // Each queued slot goes back through loadAD, which dispatches it to a
                        // manager when the SDK reports success.
                        loadAD(slot);
                    }
                }

                // Cleared after the loop, so each queued request is replayed once and then
                // dropped.
                adParamMap.clear();
            }
        });
        return true;
    }

    public void initSDK(BannerPopup poll) {
        // Skips init once the SDK has reported success; the app id comes from the app key of poll.
        if (!SdkHelper.getInstance().isInitSuccess()) {
            String vivoAppId = poll.getAppKey();
            SdkHelper.getInstance().init(AdManager2.getContext().getApplication(), vivoAppId);
        }
    }

    public void loadAD(AdSlot2 slot) {
        // A null slot is ignored.
        if (slot == null) {
            return;
        }

        if (!SdkHelper.getInstance().isInitSuccess()) {
            Log.i(EncryptedStrings.decryptString(new byte[] {}, 32), TAG + StringDecoder.decryptString(new byte[] {}, 48) + slot.getType());
            // Before init succeeds the request is only stored; nothing loads until the init
            // callback replays it.
            this.adParamMap.put(slot.getSlotId(), slot);
        } else {
            String type = slot.getType();
            Log.i(StringDecoder.decryptString(new byte[] {}, 118), TAG + EncryptedStrings.decryptString(new byte[] {}, 203) + type);

            // The slot itself handles this type through prepare and then start, with no manager
            // involved; a type matching no branch in this chain does nothing.
            if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 1))) {
                slot.prepare();
                slot.start();
            } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 140))) {
                mVivoAgent.loadBanner(slot);
            } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 14))
                    || type.equals(StringDecoder.decryptString(new byte[] {}, 64))
                    || type.equals(StringDecoder.decryptString(new byte[] {}, 108))) {
                mVivoNativeAgent.loadAD(slot);
            } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 244))
                    || type.equals(StringDecoder.decryptString(new byte[] {}, 176))) {
                mVivoNativeMAgent.loadMsg(slot);
            } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 181))
                    || type.equals(EncryptedStrings.decryptString(new byte[] {}, 25))) {
                mVivoPlaqueAgent.loadAd(slot);
            } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 123))) {
                mVivoVideoAgent.requestAd(slot);
            } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 60))) {
                mVivoIconAgent.loadIconAD(slot);
            }

        }
    }

    public boolean onBackPressed() {
        // Returns whether the reward video manager has an ad loaded; the other managers do not
        // affect the result.
        return mVivoVideoAgent.isAdLoaded();
    }

    public void onDestroy() {
        mVivoNativeAgent.onDestroy();
        mVivoIconAgent.onDestroy();
    }

    public void onPause() {
        // Pause and resume reach the video, splash and both native managers, but not the banner,
        // float icon or ContextResolver managers.
        Logger.debug(EncryptedStrings.decryptString(new byte[] {}, 238), TAG + EncryptedStrings.decryptString(new byte[] {}, 49));
        mVivoVideoAgent.onPause();
        mVivoSplashAgent.onPause();
        mVivoNativeAgent.onPause();
        mVivoNativeMAgent.onPause();
    }

    public void onResume() {
        Logger.debug(EncryptedStrings.decryptString(new byte[] {}, 183), TAG + StringDecoder.decryptString(new byte[] {}, 202));
        mVivoVideoAgent.onResume();
        mVivoSplashAgent.onResume();
        mVivoNativeAgent.onResume();
        mVivoNativeMAgent.onResume();
    }

    public void openAD(AdSlot2 slot, ViewHost host) {
        String type = slot.getType();
        Log.i(EncryptedStrings.decryptString(new byte[] {}, 70), TAG + StringDecoder.decryptString(new byte[] {}, 200) + type + EncryptedStrings.decryptString(new byte[] {}, 128) + slot.getDescription());
        // Two type strings produce splash ads: one loads through the splash manager into the given
        // host, the other opens through the native message manager.
        if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 61))) {
            mVivoSplashAgent.loadSplash(slot.getSlotId(), slot, host);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 128))) {
            mVivoNativeMAgent.openSplash(slot, host);
        } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 130))) {
            mVivoAgent.openBanner(slot, host);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 27))
                || type.equals(EncryptedStrings.decryptString(new byte[] {}, 110))) {
            mVivoPlaqueAgent.openAd(slot, host);
        } else if (type.equals(StringDecoder.decryptString(new byte[] {}, 218))) {
            mVivoVideoAgent.showRewardAd(slot, host);
        } else if (type.equals(EncryptedStrings.decryptString(new byte[] {}, 104))) {
            mVivoIconAgent.openIconAd(slot, host);
        }
    }

    /**
     * Keeps the splash request until the SDK has finished initializing.
     */
    public void openSplash(AdSlot2 slot, String type) {
        // Acts only while the SDK is not initialized, storing the slot as the pending splash and
        // starting init with the slot's app id; once the SDK is ready, the call has no effect.
        if (!SdkHelper.getInstance().isInitSuccess()) {
            splashParam = slot;
            splashParam.logParam(StringDecoder.decryptString(new byte[] {}, 125), EncryptedStrings.decryptString(new byte[] {}, 63));
            SdkHelper.getInstance().init(AdManager2.getContext().getApplication(), slot.getAppId());
        }
    }


    public void openSplash(String slotid, String appId, String isconcrack, String type) {
        // Builds the slot from six entries, the four arguments plus two fixed key and value pairs.
        HashMap<String, String> param = new HashMap<>();
        param.put(StringDecoder.decryptString(new byte[] {}, 106), slotid);
        param.put(StringDecoder.decryptString(new byte[] {}, 237), appId);
        param.put(StringDecoder.decryptString(new byte[] {}, 109), isconcrack);
        param.put(EncryptedStrings.decryptString(new byte[] {}, 212), type);
        param.put(EncryptedStrings.decryptString(new byte[] {}, 13), EncryptedStrings.decryptString(new byte[] {}, 172));
        param.put(EncryptedStrings.decryptString(new byte[] {}, 203), StringDecoder.decryptString(new byte[] {}, 165));
        AdSlot2 slot = new AdSlot2(param);
        // Unlike the other openSplash, this one also serves the request at once when the SDK is
        // already ready.
        if (!SdkHelper.getInstance().isInitSuccess()) {
            splashParam = slot;
            SdkHelper.getInstance().init(AdManager2.getContext().getApplication(), appId);
        } else {
            if (type.equals(StringDecoder.decryptString(new byte[] {}, 20))) {
                mVivoSplashAgent.loadSplash(slotid, slot, null);
            } else {
                // The native message manager is created here if init has not built it yet, so this
                // branch works without init; the splash branch still needs init.
                if (mVivoNativeMAgent == null) {
                    mVivoNativeMAgent = new NativeAdManager();
                }
                mVivoNativeMAgent.loadMsg(slot);
            }
        }

    }
}
