package ad.core.vivo.sdk;

import android.app.Application;

import com.vivo.mobilead.manager.VivoAdHelper;

import app.ads.platform.core.InitTracker;

/**
 * Starts the ads SDK (VivoAdHelper's init) with the media's app id, and tells the ad core when it is ready.
 */
public class SdkHelper {

    private static final SdkHelper instance = new SdkHelper();

    private InitCallback initCallback;

    public static SdkHelper getInstance() {
        return instance;
    }

    public void init(Application application, String appId) {
        InitTracker.getInstance().setInitTime(System.currentTimeMillis());
        VivoAdHelper.from().init(application, appId);
        if (initCallback != null) {
            initCallback.onSuccess();
        }
    }

    public boolean isInitSuccess() {
        return VivoAdHelper.from().isInit();
    }

    public void setInitCallback(InitCallback initCallback) {
        this.initCallback = initCallback;
    }

    public interface InitCallback {
        void onSuccess();
    }
}
