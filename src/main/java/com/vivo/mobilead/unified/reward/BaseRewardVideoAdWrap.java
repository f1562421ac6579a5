/*
 * Wraps a reward video ad for loading and showing. materialLoad fetches the material and, for
 * new-style ads, waits for dynamic style info, then reports and signals readiness on the UI
 * thread. When the interact info marks a zk URL, readiness is signalled later by zkDownLoadSuccess
 * or zkDownLoadFailed instead. showAd checks the shared RequestLimit playing flag and the bid
 * price, then sets the flag. It registers the listeners and dynamic info under the request id with
 * RewardVideoCallbackManager and starts RewardVideoActivity with the ad data and that id as intent
 * extras.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class BaseRewardVideoAdWrap extends BaseAdWrap {

    private static final String TAG = null;

    public BaseRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
        this.materialType = 2;
    }

    public UnifiedVivoRewardVideoAdListener rewardVideoAdListener;

    public MediaListener mediaListener;

    @Override
    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    @Override
    public float styleScaleRatio() {
        return 1.0f;
    }

    @Override
    public int getAdType() {
        return 9;
    }

    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        this.rewardVideoAdListener = rewardVideoAdListener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    public void zkDownLoadFailed(DataLoadError dataLoadError) {
        notifyFailed(new AdError(dataLoadError.getErrorCode(), dataLoadError.getErrorMsg(), null, null));
    }

    @Override
    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
        // The flag is set before notifySuccess, so code reacting to onAdReady already sees the zk
        // download as done.
        mZkDownLoadSuccess = true;
        notifySuccess();
    }

    /**
     * Becomes true after a zk download succeeds; nothing in this class resets it.
     */
    public boolean mZkDownLoadSuccess;

    private DynamicInfo mDynamicInfo;

    @Override
    public boolean materialLoad(long time) {
        //下载激励预览
        enableTime = time;
        // Runs before the zk check, so the active view download and material fetch happen for zk
        // ads too.
        downloadActiveView();
        ViewUtils.fetchMaterial(adItemData);
        boolean isZkUrl = adItemData.getInteractInfo() != null && adItemData.getInteractInfo().isZkUrl;
        // 如果使用zk的话 那么不继续进行加载
        if (isZkUrl) {
            // The zk path returns without notifySuccess; readiness then comes only from
            // zkDownLoadSuccess.
            return true;
        }
        boolean oldOfRewardVideo = AdItemDataUtil.isOldOfRewardVideo(adItemData);
        // 如果不是老样式，而且样式对象有值，而且系统版本不低于6.0，就去获取样式
        if (!oldOfRewardVideo && adItemData.getStyleData() != null && Build.VERSION.SDK_INT > 22) {
            styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build()
                    .setAdItemData(adItemData)
                    .setOrientation(DensityUtils.getOrientation(context)));
        }
        // 如果是老样式，就不去等待dynamicinfo了
        if (!oldOfRewardVideo) {
            // The result is kept so showAd can register it with RewardVideoCallbackManager;
            // old-style ads never set it here.
            mDynamicInfo = waitDynamicInfo(true, styleFuture, time, materialLoadStart);
        }
        //上报广告内容
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                thirdReport();
                notifySuccess();
            }
        });
        return true;
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // The base failure handling runs first, then the listener hears of it, both on the
                // UI thread.
                BaseRewardVideoAdWrap.super.onFailed(error);
                notifyFailed(error);
            }
        });
    }

    /**
     * callback request result
     */
    public void notifySuccess() {
        // The ready time is stored before any listener is called.
        setAdReadyTime(System.currentTimeMillis());
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdReady();
        }

        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    /**
     * Only the reward listener is told; mediaListener gets no failure callback here. The error
     * keeps its code and message as a VivoAdError.
     */
    public void notifyFailed(@NonNull AdError adError) {
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        }
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[]{}, 255);
    }

    @Override
    public int getOrientation() {
        // For material types 44 and 45, a screen orientation of 2 in the interact info returns 0;
        // any other value, or missing interact info, returns 1. All other ads use the base
        // orientation.
        if (null != adItemData && (adItemData.getMaterialType() == 44 || adItemData.getMaterialType() == 45)) {
            if (adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getScreenOrientation() == 2) {
                return 0;
            } else {
                return 1;
            }
        }

        return super.getOrientation();
    }

    public void showAd(Activity activity) {

        if (adItemData == null) {
            return;
        }

        // A playing ad blocks a second one, and the call returns without any callback.
        if (RequestLimit.from().isPlaying()) {
            return;
        }

        // In bid mode 2 the bidding price must satisfy 0 < biddingPrice <= price. With price 100,
        // a bidding price of 120 or 0 fails with 402136 and shows nothing.
        if ((adItemData.getBidMode() == 2) && (biddingPrice <= 0 || biddingPrice > adItemData.getPrice())) {
            ErrorHelper.rewardVideoError(rewardVideoAdListener,
                    new VivoAdError(402136, EncryptedStrings.decode(new byte[]{}, 232)));
            return;
        }

        // Set before the activity starts, so a repeated showAd call stops at the playing check
        // above.
        RequestLimit.from().setPlaying(true);

        // One local copy of the request id keys all three registrations and the intent extra, so
        // they always match.
        String reqId = this.reqId;
        RewardVideoCallbackManager.from().putRewardVideoCallBack(reqId, rewardVideoAdListener);
        RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);
        RewardVideoCallbackManager.from().putDynamicInfo(reqId, mDynamicInfo);

        Intent intent = new Intent(activity, RewardVideoActivity.class);
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 34), adItemData);
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 56), adParams.getSourceAppend());
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 156), getReportAdType());
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 117), adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder.decode(new byte[]{}, 33), Utils.getProcessName(activity));
        intent.putExtra(EncryptedStrings.decode(new byte[]{}, 144), reqId);
        activity.startActivity(intent);
    }

    /**
     * Null until materialLoad has waited for dynamic info on a new-style ad.
     */
    public DynamicInfo getDynamicInfo() {
        return mDynamicInfo;
    }

    @Override
    public void callbackBidPriceError() {
        if (rewardVideoAdListener != null) {
            // Uses the same code, 402136, as the bid-price check in showAd.
            rewardVideoAdListener.onAdFailed(new VivoAdError(402136, StringDecoder.decode(new byte[]{}, 110)));
        }
    }
}
