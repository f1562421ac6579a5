/*
 * A lazily created singleton that forwards native and embedded ad operations to a StringDecoder2
 * engine. If building the engine throws, engine stays null and every method becomes a no-op that
 * returns false, null or nothing. Each forward catches any Throwable, so engine failures never
 * reach callers. Some failures are printed or logged, and the rest are dropped silently.
 */
package app.ads.control;

import app.ads.sdk.video.nativead.StringDecoder2;
import ads.video.overlay.VideoAdView;
import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;

public class NativeAdBridge {
    public static NativeAdBridge instance;
    public StringDecoder2 engine = null;
    public static String tag = "NativeDispachProxy";

    public static NativeAdBridge getInstance() {
        if (instance == null) {
            instance = new NativeAdBridge();
        }
        return instance;
    }

    public NativeAdBridge() {
        try {
            engine = new StringDecoder2();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs a fixed message under the tag before removing the entry stored under id i.
     */
    public void removeNativeData(int i) {
        Logger.log(tag, EncryptedStrings.decryptString(new byte[]{}, 204));

        if (engine != null) {
            try {
                engine.removeNativeData(i);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns the engine's answer, or false when there is no engine or the call throws.
     */
    public boolean openEmbeddedAd(VideoAdView videoAdView, ViewHost viewHost) {

        if (engine != null) {
            try {
                return engine.openEmbeddedAd(videoAdView, viewHost);
            } catch (Throwable ignored) {
            }
        }
        return false;
    }

    public void closeNativeAdById(int i) {

        if (engine != null) {
            try {
                engine.closeNativeAdById(i);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    public void closeNativeAd(String str) {

        if (engine != null) {
            try {
                engine.closeNativeAD(str);
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean closeEmbeddedAd(AdSlot2 adInfo) {

        if (engine != null) {
            try {
                return engine.closeEmbeddedAd(adInfo);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Callers get false whatever the engine does. A failure is logged with its message and its
     * stack trace is printed.
     */
    public boolean dispatchNativeAd(AdSlot2 adInfo, ViewHost viewHost) {

        if (engine != null) {
            try {
                engine.dispatchNativeAd(adInfo, viewHost);
            } catch (Throwable th) {
                Logger.log(tag, EncryptedStrings.decryptString(new byte[]{}, 174) + th.getMessage());
                th.printStackTrace();
            }
        }

        return false;
    }

    public void putNativeData(int i, Object obj) {
        if (engine != null) {
            try {
                engine.putNativeData(i, obj);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Forwards event id i with a fixed second argument of 1 and no payload.
     */
    public void sendEventCallback(int i) {
        if (engine != null) {
            try {
                engine.eventCallBack(i, 1, null);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Yields null both when the engine returns null and when the engine is missing or throws, so
     * callers cannot tell these cases apart.
     */
    public Object getNativeData(int i) {

        if (engine != null) {
            try {
                return engine.getNativeDataById(i);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        return null;
    }
}
