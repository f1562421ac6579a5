package app.thirdsdk.config.info;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.vivo.mobilead.manager.VivoAdHelper;

/** The app that third-party ad SDK events are reported for: the running app under the ads SDK's app id. */
public class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    public AppInfo getAppInfo(int appIdx) {
        Context context = VivoAdHelper.from().getContext();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception ignored) {
            // no context yet, or the package cannot be read: the values stay empty
        }
        return new AppInfo(VivoAdHelper.from().getAppId(), info);
    }

    public static class AppInfo {
        private final String appId;
        private final PackageInfo info;

        AppInfo(String appId, PackageInfo info) {
            this.appId = appId;
            this.info = info;
        }

        public String getAppId() {
            return appId;
        }

        public String getPackageName() {
            return info == null ? null : info.packageName;
        }

        public String getVersionName() {
            return info == null ? null : info.versionName;
        }

        public String getVersionCode() {
            return info == null ? null : String.valueOf(info.versionCode);
        }
    }
}
