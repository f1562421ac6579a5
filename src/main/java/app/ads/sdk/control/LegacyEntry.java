package app.ads.sdk.control;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.ads.sdk.util.BannerAgent;
import app.ads.sdk.util.BaseAgent;
import app.ads.sdk.util.InitAgent;
import app.ads.sdk.util.InterstitialAgent;
import app.ads.sdk.util.MsgAgent;
import app.ads.sdk.util.RewardVideoAgent;
import app.ads.sdk.util.SplashAgent;
import ads.video.overlay.VideoAdViewConfig;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public abstract class LegacyEntry {
    public InitAgent baseInitAgent;
    public BannerAgent baseBannerAgent;
    public InterstitialAgent baseIntersitialAgent;
    public SplashAgent baseSplashAgent;
    public RewardVideoAgent baseRewardVideoAgent;
    public MsgAgent baseMsgAgent;
    public String TAG = this.getLogTag();
    private int delayLoadAdTime = 0;

    public String getLogTag() {
        return LegacyEntry.class.getSimpleName();
    }

    public abstract String getName();


    public abstract void checkAD(AdSlot2 adInfo);

    public boolean init(Activity activity) {
        return true;
    }

    public void loadAdSource(BannerPopup bannerPopup) {
        if (this.baseInitAgent != null && !this.baseInitAgent.ready) {
            this.baseInitAgent.loadSource(bannerPopup, new InitAgent.InitAgentCallback() {
            });
        }

    }


    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public boolean onBackPressed() {
        return false;
    }

    public void applicationOnCreate(Application application) {

    }

    public void applicationAttachBaseContext(Application application, Context context) {

    }


    public void loadAD(final AdSlot2 adInfo) {
        Logger.logInfo(this.TAG, StringDecoder.decryptString(new byte[]{}, 71) + adInfo.getType());
        String type = adInfo.getType();
        InitAgent agent = baseInitAgent;
        if ((agent != null && !agent.ready) || delayLoadAdTime != 0) {
            Logger.logInfo(this.TAG, adInfo.getLabel() + StringDecoder.decryptString(new byte[]{}, 83) + adInfo.getType());
            // Retry every 2 seconds until the init agent is ready, otherwise wait the configured delay
            if (agent != null && !agent.ready) {
                MainThread.runDelayed(new Runnable() {
                    public void run() {
                        LegacyEntry.this.loadAD(adInfo);
                    }
                }, 2000L);
                return;
            }
            MainThread.runDelayed(new Runnable() {
                public void run() {
                    LegacyEntry.this.loadAD(adInfo);
                }
            }, delayLoadAdTime * 1000);
            return;
        }
        this.dispatch(type, adInfo);
    }

    public void loadAndShowAD(AdSlot2 adInfo) {
    }

    public void openAD(AdSlot2 adInfo, ViewHost stringDecoder2) {
        Logger.logInfo(this.TAG, StringDecoder.decryptString(new byte[]{}, 17) + adInfo.getType());
        char c = 65535;
        switch (adInfo.getType().hashCode()) {
            case -1643404568:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 142))) {
                    c = 0;
                    break;
                }
                break;
            case -1396342996:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 208))) {
                    c = 1;
                    break;
                }
                break;
            case -985760068:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 40))) {
                    c = 2;
                    break;
                }
                break;
            case -895866265:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 109))) {
                    c = 3;
                    break;
                }
                break;
            case 112202875:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 222))) {
                    c = 4;
                    break;
                }
                break;
            case 433879839:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 42))) {
                    c = 5;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                return;
            case 1:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.show(adInfo, stringDecoder2);
                    return;
                }
                return;
            case 2:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.prepare(adInfo);
                    return;
                }
                return;
            case 3:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.load(adInfo, stringDecoder2);
                    return;
                }
                return;
            case 4:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.show(adInfo);
                    return;
                }
                return;
            case 5:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.openSecondary(adInfo);
                    return;
                }
                return;
            default:
                adInfo.reportError("", EncryptedStrings.decryptString(new byte[]{}, 40));
                return;
        }
    }



    public int getDelayLoadAdTime() {
        return delayLoadAdTime;
    }

    public void setDelayLoadAdTime(int i) {
        delayLoadAdTime = i;
    }

    public void closeAD(AdSlot2 adInfo) {
        Logger.logInfo(this.TAG, StringDecoder.decryptString(new byte[]{}, 35) + adInfo.getType());
        char c = 65535;
        switch (adInfo.getType().hashCode()) {
            case -1396342996:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 179))) {
                    c = 0;
                    break;
                }
                break;
            case -985760068:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 15))) {
                    c = 1;
                    break;
                }
                break;
            case -895866265:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 6))) {
                    c = 2;
                    break;
                }
                break;
            case 112202875:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 120))) {
                    c = 3;
                    break;
                }
                break;
            case 433879839:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 54))) {
                    c = 4;
                    break;
                }
                break;
        }
        switch (c) {
            case 0:
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.close(adInfo);
                    return;
                }
                return;
            case 1:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.close(adInfo);
                    return;
                }
                return;
            case 2:
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.close();
                    return;
                }
                return;
            case 3:
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.close(adInfo);
                    return;
                }
                return;
            case 4:
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.closeSecondary(adInfo);
                    return;
                }
                return;
            default:
                adInfo.reportError("", EncryptedStrings.decryptString(new byte[]{}, 255));
                return;
        }
    }

    private void dispatch(String str, AdSlot2 adInfo) {
        char c = 'A';
        switch (str.hashCode()) {
            case -1643404568:
                if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 182))) {
                    c = '\u0000';
                    break;
                }
                break;
            case -1396342996:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 209))) {
                    c = '\u0001';
                    break;
                }
                break;
            case -985760068:
                if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 96))) {
                    c = '\u0002';
                    break;
                }
                break;
            case -895866265:
                if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 177))) {
                    c = '\u0003';
                    break;
                }
                break;
            case 108417:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 51))) {
                    c = '\u0004';
                    break;
                }
                break;
            case 3091780:
                if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 172))) {
                    c = '\u0005';
                    break;
                }
                break;
            case 3226745:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 132))) {
                    c = '\u0006';
                    break;
                }
                break;
            case 112202875:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 52))) {
                    c = '\u0007';
                    break;
                }
                break;
            case 115328330:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 212))) {
                    c = '\b';
                    break;
                }
                break;
            case 433879839:
                if (str.equals(EncryptedStrings.decryptString(new byte[]{}, 227))) {
                    c = '\t';
                    break;
                }
                break;
            case 797318756:
                if (str.equals(StringDecoder.decryptString(new byte[]{}, 218))) {
                    c = '\n';
                    break;
                }
                break;
        }
        switch (c) {
            case '\u0000':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onLoad(adInfo);
                    return;
                }
                return;
            case '\u0001':
                if (this.baseBannerAgent != null) {
                    this.baseBannerAgent.load(adInfo);
                    return;
                }
                return;
            case '\u0002':
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.load(adInfo);
                    return;
                }
                return;
            case '\u0003':
                if (this.baseSplashAgent != null) {
                    this.baseSplashAgent.request(adInfo);
                    return;
                }
                return;
            case '\u0004':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onRequest(adInfo);
                    return;
                }
                return;
            case '\u0005':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onClose(adInfo);
                    return;
                }
                return;
            case '\u0006':
            case '\n':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onTimeout(adInfo);
                    return;
                }
                return;
            case '\u0007':
                if (this.baseRewardVideoAgent != null) {
                    this.baseRewardVideoAgent.refresh(adInfo);
                    return;
                }
                return;
            case '\b':
                if (this.baseMsgAgent != null) {
                    this.baseMsgAgent.onError(adInfo);
                    return;
                }
                return;
            case '\t':
                if (this.baseIntersitialAgent != null) {
                    this.baseIntersitialAgent.loadSecondary(adInfo);
                    return;
                }
                return;
            default:
                adInfo.reportError("", EncryptedStrings.decryptString(new byte[]{}, 80));
                return;
        }
    }

    public void clearTimeOutAd(AdSlot2 adInfo) {
        Logger.logInfo(this.TAG, StringDecoder.decryptString(new byte[]{}, 131) + adInfo.getType());
        char c = 65535;
        switch (adInfo.getType().hashCode()) {
            case -2143881299:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 0))) {
                    c = 0;
                    break;
                }
                break;
            case -1733298371:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 73))) {
                    c = 1;
                    break;
                }
                break;
            case -1396342996:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 139))) {
                    c = 2;
                    break;
                }
                break;
            case -985760068:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 196))) {
                    c = 3;
                    break;
                }
                break;
            case -895866265:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 50))) {
                    c = 4;
                    break;
                }
                break;
            case 108417:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 242))) {
                    c = 5;
                    break;
                }
                break;
            case 3091780:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 97))) {
                    c = 6;
                    break;
                }
                break;
            case 3226745:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 235))) {
                    c = 7;
                    break;
                }
                break;
            case 112202875:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 33))) {
                    c = 8;
                    break;
                }
                break;
            case 115328330:
                if (adInfo.getType().equals(StringDecoder.decryptString(new byte[]{}, 170))) {
                    c = 9;
                    break;
                }
                break;
            case 433879839:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 95))) {
                    c = 10;
                    break;
                }
                break;
            case 797318756:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 164))) {
                    c = 11;
                    break;
                }
                break;
            case 2027751386:
                if (adInfo.getType().equals(EncryptedStrings.decryptString(new byte[]{}, 237))) {
                    c = 12;
                    break;
                }
                break;
        }
        BaseAgent agent;
        switch (c) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 11:
            case 12:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 2:
                agent = this.baseBannerAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 3:
            case 10:
                agent = this.baseIntersitialAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 4:
                agent = this.baseSplashAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 8:
                agent = this.baseRewardVideoAgent;
                if (agent == null) {
                    return;
                }
                break;
            case 9:
                agent = this.baseMsgAgent;
                if (agent == null) {
                    return;
                }
                break;
            default:
                adInfo.reportError("", StringDecoder.decryptString(new byte[]{}, 112));
                return;
        }
        agent.onMessage(adInfo.getMessage());
        throw null;
    }

    public void openSplash(String str, String str2, String str3, String str4) {
        if (this.baseSplashAgent != null) {
            this.baseSplashAgent.initAgent = this.baseInitAgent;
            this.baseSplashAgent.open(str, str2, str3, str4);
            return;
        }
        Logger.logWarning(this.TAG, StringDecoder.decryptString(new byte[]{}, 126));
    }

    public VideoAdViewConfig getNativeAd(AdSlot2 adInfo) {
        return null;
    }

}
