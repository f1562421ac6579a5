/*
 * Wraps one loaded interstitial ad item and shows it in one of two ways: an in-app dialog (an
 * image dialog, or a video dialog that plays inline), or a separate video activity for the video
 * load type. It reports clicks, exposure, close and video playback, and forwards each event to the
 * caller's listener. Loading passes through loadAdReal to the base class, and materialLoad or
 * onMaterialSuccess then calls notifySuccess. The public showAd picks the dialog kind, and the
 * private showAd stores that dialog in shared state and wires its listeners. Video progress fields
 * filled by iMediaCallback drive a one-time third-party video monitor report.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public abstract class BaseInterstitialAdWrap extends BaseAdWrap {
    private static final String TAG = "BaseInterstitialAdWrap";

    private static final int MAX_TITLE_LENGTH = 8;
    private static final int MAX_DESC_LENGTH = 15;
    /**
     * Limits handed to getFitString when the image dialog's title and summary are set.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH_N = 8;
    /**
     * Stays -1 until loadAdReal runs; onMaterialSuccess acts only when this is 1, and loadType 2
     * selects request type 42.
     */
    public int loadType = -1;
    public UnifiedVivoInterstitialAdListener interstitialListener;
    public MediaListener mediaListener;
    public Activity activity;
    private BaseInterstitialDialog interstitialDialog;
    /**
     * Passed to reportAdClosed by onAdClose; the click handler sets it to 14 before dismissing the
     * dialog.
     */
    private int closeType = 6;
    //视频进度
    private int mCurrentPosition;
    /**
     * Wall-clock milliseconds taken in onVideoStart and sent as the start time of the video
     * monitor report.
     */
    private long mVideoStartTime;
    //是否点击过
    private boolean isClicked;
    //是否上报了监播事件
    private boolean isReportVideoMonitor;
    /**
     * Handed to every dialog that is built; it keeps the playback position and start time and
     * fires the monitor report on completion or error.
     */
    private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {
        @Override
        public void onProgress(long videoCurrentTime, long videoDuration) {
            super.onProgress(videoCurrentTime, videoDuration);
            // Kept in milliseconds as an int; reportVideoMonitor turns it into whole seconds.
            mCurrentPosition = (int) videoCurrentTime;
        }

        @Override
        public void onVideoStart() {
            mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoCompletion() {
            reportVideoMonitor(StringDecoder.decryptString(new byte[]{}, 78));
        }

        @Override
        public void onVideoError(int code, int extra, String detailMsg) {
            reportVideoMonitor(StringDecoder.decryptString(new byte[]{}, 138));
        }
    };
    /**
     * Click entry point for every dialog widget. It ignores clicks with no analysis and clicks the
     * compliance util marks as area or intercept clicks, reports the rest, and then closes a
     * showing dialog.
     */
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (null == analysis) {
                return;
            }
            VADLog.d(TAG, StringDecoder.decryptString(new byte[]{}, 5) + analysis.x + StringDecoder.decryptString(new byte[]{}, 153) + analysis.y + EncryptedStrings.decryptString(new byte[]{}, 112) + analysis.rawX + StringDecoder.decryptString(new byte[]{}, 131) + analysis.rawY);
            if (AdClickComplianceUtil.isAreaClickView(analysis, adItemData) || AdClickComplianceUtil.isInterceptClickView(view, adItemData)) {
                return;
            }
            boolean isFiveElement = false;
            // isFiveElement ends up true only when the clicked view is the five-element layout and
            // shouldShowElement agrees for this item.
            if (view instanceof FiveElementLinearLayoutView) {
                if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
                    isFiveElement = false;
                } else {
                    isFiveElement = true;
                }
            }
            onAdClick(adItemData, view, analysis, isFiveElement);
            if (interstitialDialog != null && interstitialDialog.isShowing()) {
                // Set before dismiss so that the dismiss listener's onAdClose reports this
                // click-caused close instead of the default 6.
                closeType = 14;
                interstitialDialog.dismiss();
            }
        }
    };
    private SimpleAdInfo simpleAdInfo;
    /**
     * Registered anew on each click; hands store notifications to the handler together with the
     * current ad item and activity.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            PartAppStoreNofityHandler.handlerJump(data, adItemData, activity);
        }
    };

    public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    private String getFitString(String origin, int length) {
        return SubString.getSubString(origin, length);
    }

    /**
     * Builds a fresh SimpleAdInfo from adItemData, replacing any earlier one, so it must run
     * before a dialog is built with it. Each deeplink flag is true only for a non-null deeplink
     * whose status is 1. The feedback flag needs a non-empty feedback list. The image path relies
     * on the instance onMaterialSuccess made; the video path calls this itself.
     */
    private void initInfo() {
        simpleAdInfo = new SimpleAdInfo();
        simpleAdInfo.setAppAd(adItemData.isAppAd());
        simpleAdInfo.setRpkAd(adItemData.isRpkAd());
        simpleAdInfo.setAppointmentAd(adItemData.isAppointmentAd());
        simpleAdInfo.setAdStyle(adItemData.getAdStyle());
        simpleAdInfo.setAdTag(adItemData.getTag());
        simpleAdInfo.setAdLogo(adItemData.getAdLogo());
        simpleAdInfo.setAdText(adItemData.getAdText());

        Deeplink normaDeeplink = adItemData.getNormalDeeplink();
        Deeplink rpkDeeplink = adItemData.getRpkDeeplink();
        simpleAdInfo.setDeeplink(normaDeeplink != null && 1 == normaDeeplink.getStatus());
        simpleAdInfo.setRpkDeeplink(rpkDeeplink != null && 1 == rpkDeeplink.getStatus());
        simpleAdInfo.setMaterialType(adItemData.getMaterialType());
        simpleAdInfo.setHasFeedback(adItemData.getFeedbacks() != null && adItemData.getFeedbacks().size() > 0);
    }

    /**
     * True only for a non-null item with a non-null video; this picks the video path in showAd and
     * materialLoad and turns off the close report in onAdClose.
     */
    private boolean isVideoMaterial(ADItemData adItem) {
        if (adItem != null && adItem.getVideo() != null) {
            return true;
        }
        return false;
    }

    /**
     * Fills the analysis with source, report type, back-URL info and render type, and runs the
     * jump. The jump result becomes the click response before the click report is sent. The
     * third-party click goes out only while the ad mark is unreported and is then flagged, so
     * repeat clicks on the same item add no more. isClicked also stops any later video monitor
     * report.
     */
    private void onAdClick(@NonNull final ADItemData adItem, View view, Analysis analysis, boolean isFiveElement) {
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        analysis
                .setAutoDownload(false)
                .setBtnClick(analysis.btnClickArea == 1)
                .setSourceAppend(adParams.getSourceAppend())
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(1)
                .setRenderType(renderType);

        int result = JumpUtil.dealClick(activity, adItem, analysis);
        ShakeData shakeData = new ShakeData(adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        //根据jump方法的结果设置点击响应区
        analysis.setClickResponse(result);

        ReportUtil.reportAdClick(adItem, analysis, shakeData, isFiveElement);
        if (adItem.getADMarkInfo() != null && !adItem.getADMarkInfo().isReportClick()) {
            isClicked = true;
            // The four -999 values take the size slots that onAdExposure fills with dialog
            // dimensions, while onAdExposure puts -999 in these coordinate slots.
            ReportUtil.reportAdThirdPartyEvent(adItem, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                    shakeData, -999, -999, -999, -999, adParams.getSourceAppend(), analysis.triggerAction);
            adItem.getADMarkInfo().setReportClick(true);
        }
        if (null != interstitialListener) {
            interstitialListener.onAdClick();
        }
    }

    /**
     * Gives the video monitor a close result code first. Only non-video material gets the close
     * report here, carrying whatever closeType was last set.
     */
    private void onAdClose() {
        reportVideoMonitor(StringDecoder.decryptString(new byte[]{}, 18));
        if (!isVideoMaterial(adItemData)) {
            ReportUtil.reportAdClosed(adItemData, -1, -1, closeType, getReportAdType(), adParams.getSourceAppend());
        }
        if (null != interstitialListener) {
            interstitialListener.onAdClose();
        }
    }

    /**
     * Runs from the dialog's show listener with the measured sizes: third-party show event, show
     * report, onAdShow, then the store broadcast.
     */
    private void onAdExposure(ADItemData adItem, int width, int height, int rawWidth, int rawHeight) {
        ReportUtil.reportAdThirdPartyEvent(adItem, Constants.AdEventType.SHOW, -999, -999, -999, -999, width, height, rawWidth, rawHeight, adParams.getSourceAppend(), null);
        ReportUtil.reportAdShow(adItem, width, height, rawWidth, rawHeight, getReportAdType(), adParams.getSourceAppend(), 1);
        if (null != interstitialListener) {
            interstitialListener.onAdShow();
        }
        AppStoreBroadcast.send();
    }

    /**
     * Reports at most once per wrapper, and never after a click. Example: position 4500 ms gives 4
     * seconds, raised to 5. With an attribution of 3, 5 > 3 sets attribution 1 and the report goes
     * out with "5". With an attribution of 5 or 0 the result is 0 and it returns. With no video,
     * attribution stays 0, so nothing is reported.
     */
    private void reportVideoMonitor(String resultCode) {
        int videoSeconds = mCurrentPosition / 1000;
        int attribution = 0;
        Video video = adItemData.getVideo();
        if (null != video) {
            int showSec = adItemData.getVideo().getVideoAttribution();
            attribution = (++videoSeconds <= showSec || showSec == 0) ? 0 : 1;
        }
        if (isClicked || (attribution == 0)) {
            return;
        }
        if (isReportVideoMonitor) {
            return;
        }
        // Set before sending so that completion, error and close cannot each report.
        isReportVideoMonitor = true;
        int result = 2;
        ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, adParams.getSourceAppend(),
                result, String.valueOf(videoSeconds), String.valueOf(mVideoStartTime), String.valueOf(System.currentTimeMillis()), resultCode, null);
    }

    /**
     * Leaves without a failure callback when material is missing or a dialog is already showing.
     * The cover URL is the first image URL, or "" when the list is empty; for no-image items it is
     * the icon URL.
     */
    private void showImageAdDialog() {
        if (adItemData == null || adItemData.getAdMaterial() == null) {
            VOpenLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 98));
            return;
        }
        if (null != interstitialDialog && interstitialDialog.isShowing()) {
            VOpenLog.e(TAG, EncryptedStrings.decryptString(new byte[]{}, 98));
            return;
        }
        AdMaterial adMaterial = adItemData.getAdMaterial();
        String coverImgUrl;
        if (!adItemData.isNoImage()) {
            List<String> imgUrlList = adMaterial.getImageUrls();
            coverImgUrl = (imgUrlList != null && !imgUrlList.isEmpty()) ? imgUrlList.get(0) : "";
        } else {
            coverImgUrl = AdItemDataUtil.getIconUrl(adItemData);
        }

        boolean isIngorePreLoadBitmap = false;

        // URLs with this suffix skip the bitmap cache; any other cover must already be cached, or
        // the show fails with 40219 and no dialog appears.
        if (!TextUtils.isEmpty(coverImgUrl) && coverImgUrl.endsWith(StringDecoder.decryptString(new byte[]{}, 11))) {
            isIngorePreLoadBitmap = true;
        }

        Bitmap coverBitmap = null;
        if (!isIngorePreLoadBitmap) {
            coverBitmap = MaterialHelper.from().getBitmap(coverImgUrl);
        }
        if (coverBitmap == null && !isIngorePreLoadBitmap) {
            notifyFailed(new AdError(40219,
                    EncryptedStrings.decryptString(new byte[]{}, 37), adItemData.getRequestID(),
                    adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }
        String appIconUrl = AdItemDataUtil.getIconUrl(adItemData);
        boolean isIngoreIconPreLoadBitmap = false;
        if (!TextUtils.isEmpty(appIconUrl) && appIconUrl.endsWith(StringDecoder.decryptString(new byte[]{}, 62))) {
            isIngoreIconPreLoadBitmap = true;
        }

        // For no-image items the icon bitmap is not fetched here, because the cover bitmap, which
        // came from the icon URL, is put in the icon slot below.
        if (!isIngoreIconPreLoadBitmap && !adItemData.isNoImage()) {
            Bitmap appIcon = MaterialHelper.from().getBitmap(appIconUrl);
            simpleAdInfo.setAppIconBitmap(appIcon);
        }
        simpleAdInfo.setAppIconUrl(appIconUrl);

        if (!adItemData.isNoImage()) {
            simpleAdInfo.setAdBitmap(coverBitmap);
        } else {
            simpleAdInfo.setAppIconBitmap(coverBitmap);
        }

        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
        simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
        BaseInterstitialDialog dialog;

        // API level 30 and above use InterstitialDialog; older releases use
        // UnifiedInterstitialDialog, with the same arguments.
        if (Build.VERSION.SDK_INT >= 30) {
            dialog = new InterstitialDialog(activity, adItemData, appInfo, simpleAdInfo, adParams.getSourceAppend(),
                    onADWidgetClickListener, iMediaCallback, 1);
        } else {
            dialog = new UnifiedInterstitialDialog(activity, adItemData, appInfo, simpleAdInfo, adParams.getSourceAppend(),
                    onADWidgetClickListener, iMediaCallback, 1);
        }
        showAd(dialog);
    }

    /**
     * A missing video is only logged, while an empty video URL is reported to the listener as
     * 40219. simpleAdInfo is rebuilt before the dialog is constructed.
     */
    private void showVideoAdDialog() {
        Video video = adItemData.getVideo();
        if (video == null) {
            VOpenLog.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 183));
            return;
        }
        String videoUrl = video.getVideoUrl();
        if (TextUtils.isEmpty(videoUrl)) {
            notifyFailed(new AdError(40219,
                    EncryptedStrings.decryptString(new byte[]{}, 38), adItemData.getRequestID(),
                    adItemData.getToken(), adItemData.getShowPriority()));
            return;
        }
        initInfo();
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        UnifiedInterstitialVideoDialog interstitialDialog = new UnifiedInterstitialVideoDialog(activity, adItemData, appInfo, simpleAdInfo, adParams.getSourceAppend(),
                onADWidgetClickListener, iMediaCallback, 1);
        showAd(interstitialDialog);
        // Playback starts only after showAd has stored the dialog, attached its listeners and
        // shown it.
        interstitialDialog.play(adParams.getSourceAppend(), getReportAdType());
    }

    @Override
    public void callbackBidPriceError() {
        if (null != interstitialListener) {
            // Uses the same 402136 code that showAd and showVideoAd give for a lost bid.
            interstitialListener.onAdFailed(new VivoAdError(402136,
                    EncryptedStrings.decryptString(new byte[]{}, 128)));
        }
    }

    @Override
    public void destroy() {
        // Listeners are cleared before dismiss, so destroying the wrapper fires neither onAdClose
        // nor its close report and listener callback.
        if (null != interstitialDialog) {
            interstitialDialog.setFeedbackOnDismissListener(null);
            interstitialDialog.setFeedbackOnShowListener(null);
            interstitialDialog.setOnDismissListener(null);
            interstitialDialog.dismiss();
        }
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    @Override
    public String getReportAdType() {
        return StringDecoder.decryptString(new byte[]{}, 57);
    }

    @Override
    public void loadAd() {
        loadAd(1);
    }

    @Override
    public void loadAd(int loadType) {
        loadAdReal(loadType, null);
    }

    /**
     * The type is stored for onMaterialSuccess. Example: loadVideoAd passes 2, giving request type
     * 42; loadAd() passes 1, giving 41.
     */
    public void loadAdReal(int loadType, Map<String, String> option) {
        this.loadType = loadType;
        int reqType = 41;
        if (loadType == 2) {
            reqType = 42;
        }
        super.loadAd(loadType, reqType, -1, true, option);
    }

    public void loadVideoAd() {
        loadAd(2);
    }

    @Override
    public int getAdType() {
        return 4;
    }

    /**
     * Video items are reported ready at once, without waiting for the file, after checking only
     * the URL; fetchMaterial then starts caching in the background. An empty URL goes through
     * onFailed, so both the base class and the listener hear of it, and false is returned. Other
     * items start fetching and leave the result to the base class.
     */
    @Override
    public boolean materialLoad(long expireTime) {
        //视频无需去预加载
        if (isVideoMaterial(adItemData)) {
            if (TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                onFailed(new AdError(40219,
                        EncryptedStrings.decryptString(new byte[]{}, 158), adItemData.getRequestID(),
                        adItemData.getToken(), adItemData.getShowPriority()));
                return false;
            }
            notifySuccess();
            thirdReport();
            downloadActiveView();
            //触发视频缓存
            ViewUtils.fetchMaterial(adItemData);
            return true;
        }
        ViewUtils.fetchMaterial(adItemData);
        return super.materialLoad(expireTime);
    }

    /**
     * Copies the code and message into a VivoAdError; without a listener this does nothing.
     */
    public void notifyFailed(@NonNull AdError errorMessage) {
        if (null != interstitialListener) {
            interstitialListener.onAdFailed(new VivoAdError(errorMessage.getErrorCode(), errorMessage.getErrorMsg()));
        }
    }

    /**
     * Records the ready time first. onVideoCached reaches the media listener on the image path as
     * well, whenever one is set.
     */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        if (null != interstitialListener) {
            interstitialListener.onAdReady();
        }
        if (mediaListener != null) {
            mediaListener.onVideoCached();
        }
    }

    @Override
    public void onFailed(@NonNull AdError errorMessage) {
        // Base handling runs before the listener is told.
        super.onFailed(errorMessage);
        notifyFailed(errorMessage);
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        //插屏视频走ad realy流程渲染
        if (loadType == 1) {
            super.onMaterialSuccess(adItemData);
            initInfo();
            notifySuccess();
        }
    }

    public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener interstitialListener) {
        this.interstitialListener = interstitialListener;
    }

    public void setMediaListener(MediaListener listener) {
        this.mediaListener = listener;
    }

    /**
     * Does nothing, apart from a log line, with no item or with a dialog still showing.
     */
    public void showAd() {
        if (adItemData == null) {
            VOpenLog.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 185));
            return;
        }
        if (null != interstitialDialog && interstitialDialog.isShowing()) {
            VOpenLog.d(TAG, StringDecoder.decryptString(new byte[]{}, 184));
            return;
        }
        //竞价广告，但是没有达到竞价的门槛
        if (adItemData.getBidMode() == 2) {
            //竞胜了
            if (biddingPrice > 0 && biddingPrice <= adItemData.getPrice()) {

            } else {
                //竞败
                ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136,
                        StringDecoder.decryptString(new byte[]{}, 43)));
                return;
            }
        }
        if (isVideoMaterial(adItemData)) {
            showVideoAdDialog();
            return;
        }
        showImageAdDialog();
    }

    /**
     * Stores the dialog in the field that the click handler, the feedback listeners and destroy
     * all use. Dismiss leads to onAdClose and show leads to onAdExposure. The dialog is shown only
     * for a non-null activity that is not finishing; otherwise the listeners are attached but no
     * exposure ever fires.
     */
    private void showAd(BaseInterstitialDialog dialog) {
        interstitialDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                onAdClose();
            }
        });

        dialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
            @Override
            public void onShow(DialogInterface dialog, int width, int height, int rawWidth, int rawHeight) {
                onAdExposure(adItemData, width, height, rawWidth, rawHeight);
            }
        });
        dialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Reads the field rather than the parameter, so it reaches whichever dialog is
                // current.
                if (interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(true);
                }
            }
        });
        dialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (interstitialDialog != null) {
                    interstitialDialog.notifyFeedBackDialogShow(false);
                }
            }
        });

        AdConfig config = adItemData.getAdConfig();
        if (config != null) {
            dialog.setInterstitialStyle(config.getInterstitialStyle());
        }
        if (activity != null) {
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Returns silently with no item and applies the same bid check as showAd.
     */
    public void showVideoAd(Activity activity) {

        ADItemData adItemData = this.adItemData;
        if (adItemData == null) return;
        //竞价广告，但是没有达到竞价的门槛
        if (adItemData.getBidMode() == 2) {
            //竞胜了
            if (biddingPrice > 0 && biddingPrice <= adItemData.getPrice()) {

            } else {
                //竞败
                ErrorHelper.interstitialError(interstitialListener, new VivoAdError(402136,
                        StringDecoder.decryptString(new byte[]{}, 105)));
                return;
            }
        }
        String reqId = this.reqId;
        // Listeners are stored under reqId, and reqId travels in the intent, so the video activity
        // can find the callbacks again by that key.
        RewardVideoCallbackManager.from().putInterstitialCallBack(reqId, interstitialListener);
        RewardVideoCallbackManager.from().putMediaListener(reqId, mediaListener);

        // Built and started from the activity passed in, not the one given at construction; the
        // process name is also taken from it.
        Intent intent = new Intent(activity, InterstitialVideoActivity.class);
        intent.putExtra(EncryptedStrings.decryptString(new byte[]{}, 198), this.adItemData);
        intent.putExtra(EncryptedStrings.decryptString(new byte[]{}, 129), adParams.getSourceAppend());
        intent.putExtra(StringDecoder.decryptString(new byte[]{}, 233), getReportAdType());
        intent.putExtra(EncryptedStrings.decryptString(new byte[]{}, 131), adParams.getBackUrlInfo());
        intent.putExtra(EncryptedStrings.decryptString(new byte[]{}, 121), Utils.getProcessName(activity));
        intent.putExtra(EncryptedStrings.decryptString(new byte[]{}, 135), reqId);
        activity.startActivity(intent);
    }

}
