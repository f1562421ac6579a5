/*
 * Wraps one VIVO bid response item as a rewarded video and can preload its video stream once the
 * ad is ready. Load results go to the app listener when one is set, or otherwise become
 * ResponseBean results for notifyExtend. After notifyAdReady, with the FPSetting video flag on,
 * preLoadVideo asks VideoProxyManager to cache the video URL. CustomCacheLister then calls
 * dealCache once when caching reaches 100 percent and reports preload timing once. destroy shuts
 * down the proxy for the same URL.
 */
package com.vivo.mobilead.unified.reward;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Video;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.video.VideoProxyManager;
import com.vivo.mobilead.videoproxy.CacheListener;
import com.vivo.mobilead.videoproxy.SourceInfo;

import java.io.File;
import java.lang.ref.WeakReference;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * @Descrption 激励
 **/
public class VivoThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {
    private static final String TAG = null;

    // 是否已经通知过缓存监听
    private boolean isCacheNotify;

    // 此次视频加载开始时间
    private long mStartTime;

    // 视频url地址
    private String mVideoUrl;

    public VivoThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(@NonNull ADItemData itemData, long validTime) {
        // validTime is the bid deadline passed in as bidOverTime by the bidding wrapper.
        doVivoAdLoad(itemData, validTime);
    }

    @Override
    public void notifyFailed(@NonNull AdError adError) {
        // In the bidding flow the listener is set only after selection, so failures during bidding
        // go to notifyExtend instead.
        if (rewardVideoAdListener != null) {
            rewardVideoAdListener.onAdFailed(new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            ResponseBean responseBean = new ResponseBean();
            responseBean.setMediaSource(ParserField.MediaSource.VIVO)
                    .setSuccess(false)
                    .setId(adError.getADID())
                    .setToken(adError.getToken())
                    .setShowPriority(adError.getShowPriority())
                    .setCode(adError.getErrorCode())
                    .setError(adError.getErrorMsg());
            notifyExtend(responseBean);
        }
    }

    @Override
    public void notifySuccess() {
        // Without item data no success result is sent at all.
        if (adItemData == null) {
            return;
        }
        ResponseBean responseBean = new ResponseBean();
        responseBean.setMediaSource(ParserField.MediaSource.VIVO)
                .setSuccess(true)
                .setId(adItemData.getAdId())
                .setToken(adItemData.getToken())
                .setShowPriority(adItemData.getShowPriority())
                .setReqId(adItemData.getRequestID());
        notifyExtend(responseBean);
    }

    @Override
    public void notifyAdReady() {
        // Preloading only starts after the base ready handling has run.
        super.notifyAdReady();
        //根据配置检测是否预加载视频流
        if (FPSetting.getInstance().getVideoOptFlag()) {
            preLoadVideo();
        }
    }

    /**
     * 预加载视频
     */
    public void preLoadVideo() {
        Video video = adItemData.getVideo();
        // Reset on every call so destroy shuts down the latest URL, which is null when the item
        // has no video.
        mVideoUrl = null;
        if (video != null) {
            mVideoUrl = video.getVideoUrl();
        }

        // 对于动态广告，不预加载视频
        if (getDynamicInfo() != null) {
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 45), StringDecoder.decode(new byte[]{}, 175));
            return;
        }

        // Preloading runs only when getNetType returns 100.
        if (NetUtils.getNetType(context) != 100) {
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 105), StringDecoder.decode(new byte[]{}, 115));
            return;
        }

        // Start point for the preload delay reported in onSourceInfo.
        mStartTime = System.currentTimeMillis();
        VideoProxyManager.from().loadVideo(mVideoUrl, new CustomCacheLister(this));
    }

    @Override
    public void destroy() {
        super.destroy();
        // mVideoUrl is null if preLoadVideo never ran.
        VideoProxyManager.from().shutdown(mVideoUrl);
    }

    /**
     * Holds the wrapper only weakly, so a pending cache load does not keep a destroyed wrapper
     * reachable.
     */
    public static class CustomCacheLister implements CacheListener {
        private WeakReference<VivoThirdRewardVideoAdWrap> wrapRef = null;

        private boolean isReportVideoPreload;

        public CustomCacheLister(VivoThirdRewardVideoAdWrap mWrap) {
            wrapRef = new WeakReference<VivoThirdRewardVideoAdWrap>(mWrap);
        }

        @Override
        public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
            VADLog.d(EncryptedStrings.decryptString(new byte[]{}, 97), String.format(StringDecoder.decode(new byte[]{}, 110),
                    percentsAvailable, cacheFile, url));
            VivoThirdRewardVideoAdWrap mWrap = wrapRef.get();
            if (mWrap != null) {
                // Fires only at 100 percent, only with a media listener, and only once per
                // wrapper; the flag is set before posting so repeated 100 callbacks post only
                // once.
                if (percentsAvailable == 100
                        && mWrap.mediaListener != null
                        && !mWrap.isCacheNotify) {

                    mWrap.isCacheNotify = true;
                    // dealCache runs on the UI thread, and the runnable keeps mWrap strongly until
                    // it runs.
                    WorkerThread.runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            if (mWrap != null) {
                                mWrap.dealCache();
                            }
                        }
                    });
                }
            }
        }

        @Override
        public void onSourceInfo(SourceInfo sourceInfo) {
            // Only the first non-null SourceInfo for this listener is reported, with the elapsed
            // time measured from mStartTime.
            if (sourceInfo != null && !isReportVideoPreload) {
                isReportVideoPreload = true;
                VivoThirdRewardVideoAdWrap mWrap = wrapRef.get();
                if (mWrap != null) {
                    ReportUtil.reportVideoPreload(mWrap.adItemData, mWrap.getReportAdType(), mWrap.adItemData.getToken(),
                            mWrap.adItemData.getPositionId(), mWrap.adItemData.getRequestID(), (System.currentTimeMillis() - mWrap.mStartTime), sourceInfo.time, sourceInfo.length);
                }
            }
        }
    }
}
