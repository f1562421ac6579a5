/*
 * Adapts a RewardVideoAD SDK ad to this SDK's reward callbacks. Loading goes through
 * loadAdWithBid, either with no token from loadAd or with the load parameter of a bid response.
 * The anonymous RewardVideoADListener forwards SDK events to rewardVideoAdListener and
 * mediaListener and passes load results on through notifyExtend, tagged with the GDT media source.
 * It reports requests, responses, shows, video starts and clicks through ReportUtil with the
 * isBidding flag. showAd plays a loaded ad once, guarded by the shared RequestLimit playing flag
 * and the ad's expiry time.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ResponseBean;

import java.util.Map;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class GDTThirdRewardVideoAdWrap extends ThirdRewardVideoAdWrap {

    private static final String TAG = null;

    /**
     * Replaced on every load and null before the first one, so showAd does nothing until a load
     * has started.
     */
    private RewardVideoAD rewardVideoAD;

    public GDTThirdRewardVideoAdWrap(Context context, AdParams adParams) {
        super(context, adParams);
    }

    @Override
    public void handleBidResponse(ADItemData response, long time) {
        // A bid response without integration bidding info fails with code 402116 and starts no
        // load.
        if (response != null && response.getIntegrationBiddingInfo() != null) {
            try {
                // Set before loading so the request report already carries the bidding flag; it
                // stays true for later reports.
                isBidding = true;
                loadAdWithBid(response.getIntegrationBiddingInfo().getLoadParam());
            } catch (Exception e) {
                // Any exception while starting the load becomes the same 402116 failure, with a
                // different message.
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setCode(402116)
                        .setError(EncryptedStrings.decode(new byte[]{}, 70))
                        .setSuccess(false));
            }

        } else {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setCode(402116)
                    .setError(StringDecoder.decode(new byte[]{}, 19))
                    .setSuccess(false));
        }
    }

    @Override
    public void loadAd() {
        loadAdWithBid(null);
    }

    public void loadAdWithBid(String bidToken) {
        // TextUtils.isEmpty treats null and "" alike, so loadAd's null and an empty bid token both
        // use the constructor without a token.
        if (TextUtils.isEmpty(bidToken)) {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true);
        } else {
            rewardVideoAD = new RewardVideoAD(context, adParams.getPositionId(), rewardVideoADListener, true, bidToken);
        }
        // The request is reported before loadAD starts the load.
        ReportUtil.reportThirdAdRequest(adParams.getPositionId(), reqId, EncryptedStrings.decode(new byte[]{}, 39), 1, 1, 1, ParserField.MediaSource.GDT.intValue(), 2, isBidding);
        rewardVideoAD.loadAD();
    }

    private RewardVideoADListener rewardVideoADListener = new RewardVideoADListener() {
        @Override
        public void onADLoad() {
            notifyExtend(new ResponseBean()
                    .setMediaSource(ParserField.MediaSource.GDT)
                    .setShowPriority(null)
                    .setSuccess(true));
            ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, StringDecoder.decode(new byte[]{}, 54), token, 1, 2, 1, -10000, "", ParserField.MediaSource.GDT, isBidding);
        }

        @Override
        public void onADShow() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdShow();
            }
            // Show latency is now minus the ready time. For example, ready at 1000 ms and shown at
            // 4500 ms gives 3500.
            long show = System.currentTimeMillis() - adReadyTime;
            ReportUtil.reportThirdAdShow(EncryptedStrings.decode(new byte[]{}, 252), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, show, 1, isBidding);
        }

        @Override
        public void onADExpose() {
            if (mediaListener != null) {
                mediaListener.onVideoStart();
            }
            // 视频开始回报
            ReportUtil.reportThirdVideoStart(StringDecoder.decode(new byte[]{}, 68), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, isBidding);
        }

        @Override
        public void onReward(Map<String, Object> map) {
            if (rewardVideoAdListener != null) {
                // The reward map is ignored; only the verification callback is sent.
                rewardVideoAdListener.onRewardVerify();//回调奖励验证
            }
        }

        @Override
        public void onADClick() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClick();
            }
            ReportUtil.reportThirdAdClick(EncryptedStrings.decode(new byte[]{}, 60), String.valueOf(ParserField.MediaSource.GDT), token, reqId, puuid, 1, false, isBidding);
        }

        @Override
        public void onVideoComplete() {
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }

        @Override
        public void onADClose() {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onAdClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (adError == null) {
                // A null error is replaced so the code and message reads below cannot throw.
                adError = new AdError();
            }
            // 错误码5002、5003单独回调给视频监听
            if (adError.getErrorCode() == 5002 || adError.getErrorCode() == 5003) {
                if (mediaListener != null) {
                    mediaListener.onVideoError(new VivoAdError(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()), adError.getErrorMsg()));
                }
            } else {
                notifyExtend(new ResponseBean()
                        .setMediaSource(ParserField.MediaSource.GDT)
                        .setShowPriority(null)
                        .setSuccess(false)
                        .setCode(com.vivo.mobilead.unified.base.config.Error.gdtCodeConvert(adError.getErrorCode()))
                        .setError(adError.getErrorMsg()));
                ReportUtil.reportThirdAdResponse(adParams.getPositionId(), reqId, EncryptedStrings.decode(new byte[]{}, 212), token, 1, 2, 2, adError.getErrorCode(), adError.getErrorMsg(), ParserField.MediaSource.GDT, isBidding);
            }
        }

        @Override
        public void onVideoCached() {
            dealCache();
        }
    };

    @Override
    public void showAd(Activity activity) {
        // Nothing happens, and no callback is sent, unless an ad is loaded, not yet shown and no
        // ad is playing.
        if (rewardVideoAD != null && !rewardVideoAD.hasShown() && !RequestLimit.from().isPlaying()) {
            // At least 1000 ms must remain before expiry. With expiry at 60000 and now at 59500,
            // 59500 < 59000 is false, so the listener gets error 402113 instead.
            if (SystemClock.elapsedRealtime() < rewardVideoAD.getExpireTimestamp() - 1000) {
                // The flag is set before showAD so a second call is rejected by the check above.
                RequestLimit.from().setPlaying(true);
                rewardVideoAD.showAD(activity);
            } else {
                if (rewardVideoAdListener != null) {
                    rewardVideoAdListener.onAdFailed(new VivoAdError(402113, StringDecoder.decode(new byte[]{}, 60)));
                }
            }
        }

    }
}
