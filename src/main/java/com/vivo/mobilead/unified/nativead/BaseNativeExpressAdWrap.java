/*
 * Loads one native express ad and hands its rendered view to the caller's listener. Once the base
 * class has ad data, materialLoad checks the material and may start a style request. It then
 * either builds the template right after the ad-mark logo fetch (when there are no file URLs to
 * download, as with video ads) or downloads the files first and builds the template in
 * onMaterialSuccess. The template factory receives this object's close, click, exposure, render,
 * interaction and detach listeners. renderCallcack stores the produced view and wraps it, and
 * click, close and show events are reported before being forwarded to nativeExpressListener with
 * that same wrapper.
 */
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.MaterialRequestTask;
import com.vivo.mobilead.unified.base.StyleRequestTask;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.nativeexpress.BaseNativeExpressView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class BaseNativeExpressAdWrap extends BaseAdWrap {
    public static final String TAG = null;
    /**
     * Set by the constructor and null-checked at every use, so a null listener silently drops all
     * callbacks.
     */
    public UnifiedVivoNativeExpressAdListener nativeExpressListener;
    /**
     * 回调给外部的广告视图包装
     */
    private VivoNativeExpressView expressViewWrap;
    /**
     * Assigned only in renderCallcack when a non-null view arrives; until then it stays null,
     * which the click and exposure handlers check for.
     */
    private BaseNativeExpressView nativeExpressView;

    /**
     * Makes callbackBidPriceError fire at most once per wrap, even if onExposure is called
     * repeatedly.
     */
    private boolean isCalledBiddingErrorExposure;

    /**
     * Shake is ignored, while a slide goes through the same click handler, so it gets the same
     * reporting and onAdClick callback as a tap.
     */
    private InteractionListener interactionListener = new InteractionListener() {

        @Override
        public void onShake(Analysis shakeAnalysisModel) {

        }

        @Override
        public void onSlide(View v, Analysis analysisModel) {
            onADWidgetItemClickListener.onClick(v, analysisModel);
        }
    };
    /**
     * With null ad data or analysis, the reports are skipped but onAdClick still fires; an area
     * click returns early and skips onAdClick too.
     */
    private OnADWidgetItemClickListener onADWidgetItemClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View v, Analysis analysisModel) {
            if (adItemData != null && analysisModel != null) {
                //点击了app外区域（如视频播放，五元素、logo区域等）
                if (AdClickComplianceUtil.isAreaClickView(analysisModel, adItemData)) {
                    return;
                }
                // Registered before the jump so that an app store notification produced by
                // dealClick can be routed to appStoreNotifyCallback.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                analysisModel
                        .setAutoDownload(false)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdType(getReportAdType())
                        .setBackUrlInfo(adParams.getBackUrlInfo())
                        .setInterfaceVersion(0)
                        .setRenderType(renderType);

                // The jump result is stored as the click response before reportAdClick, so the
                // click report carries it.
                int ret = JumpUtil.dealClick(context, adItemData, analysisModel);
                boolean isFiveElementClick = v instanceof FiveElementLinearLayoutView;
                // Reads false when no view has been rendered yet.
                boolean isSlideClick = nativeExpressView != null && nativeExpressView.isSlideClick();
                analysisModel.setClickResponse(ret);
                ReportUtil.reportAdClick(
                        adItemData, analysisModel, null, isFiveElementClick, isSlideClick, analysisModel.dynamicClickArea,
                        analysisModel.dynamicMaterialType);
                ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysisModel.rawX, analysisModel.rawY,
                        analysisModel.x, analysisModel.y, null, -999, -999, -999, -999, adParams.getSourceAppend(), analysisModel.triggerAction);
            }
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClick(expressViewWrap);
            }
        }
    };
    /**
     * Jumps only when context is an Activity; with any other context the notification is dropped.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, adItemData, (Activity) context);
            }
        }
    };
    /**
     * The isReportClose flag on the mark info limits the close report to once per ad data, but
     * destroy and onAdClose run on every close click.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            if (adItemData != null && adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClose()) {
                adItemData.getADMarkInfo().setReportClose(true);
                ReportUtil.reportAdClosed(
                        adItemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, 13);
            }
            nativeExpressView.destroy();
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdClose(expressViewWrap);
            }

        }
    };
    /**
     * The bid price check and the bidding-result report run before the null check on adItemData;
     * show reports only run once ad data exists.
     */
    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            if (adItemData != null && adItemData.getBidMode() == 2) {
                if (!checkBidPrice(adItemData, biddingPrice) && !isCalledBiddingErrorExposure && nativeExpressListener != null) {
                    isCalledBiddingErrorExposure = true;
                    callbackBidPriceError();
                }
            }
            //上报竞价曝光事件 bid_result=1
            reportBiddingResult(adItemData, 1, biddingPrice, 0);

            if (adItemData == null) {
                return;
            }

            // These stay 0 when no view is rendered, so the show reports then carry an all-zero
            // rect.
            int leftLocalVisibleRect = 0;
            int topLocalVisibleRect = 0;
            int rightLocalVisibleRect = 0;
            int bottomLocalVisibleRect = 0;
            if (nativeExpressView != null) {
                Rect rect = nativeExpressView.getBounds();

                leftLocalVisibleRect = rect.left;
                topLocalVisibleRect = rect.top;
                rightLocalVisibleRect = rect.right;
                bottomLocalVisibleRect = rect.bottom;

                // A failed area check only adds a container error report; the show is still
                // reported and forwarded afterwards.
                boolean isExposureSuccess = ViewUtils.checkExposureArea(nativeExpressView, 95);
                if (!isExposureSuccess) {
                    ReportUtil.reportContainerError(adItemData, 1, adParams.getSourceAppend());
                }
            }

            ReportUtil.reportAdShow(adItemData, leftLocalVisibleRect, topLocalVisibleRect, rightLocalVisibleRect,
                    bottomLocalVisibleRect, getReportAdType(), adParams.getSourceAppend(), 0);
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999,
                    leftLocalVisibleRect, topLocalVisibleRect, rightLocalVisibleRect, bottomLocalVisibleRect,
                    adParams.getSourceAppend(), null);
            if (nativeExpressListener != null) {
                nativeExpressListener.onAdShow(expressViewWrap);
            }

            // Sent last, after the listener has received onAdShow.
            AppStoreBroadcast.send();
        }
    };

    /**
     * The whole callback is skipped when nativeExpressListener is null, so the view is neither
     * stored nor reported as failed.
     */
    private BaseNativeExpressView.RenderCallcack renderCallcack = new BaseNativeExpressView.RenderCallcack() {
        @Override
        public void onRender(BaseNativeExpressView expressView) {
            if (nativeExpressListener != null) {
                if (expressView != null) {
                    nativeExpressView = expressView;
                    // Gives the view a back-reference to this wrap as its bidding implementation.
                    nativeExpressView.setBiddingImpl(BaseNativeExpressAdWrap.this);
                    //返回 VivoNativeExpressView
                    expressViewWrap = new VivoNativeExpressView(context, nativeExpressView);
                    nativeExpressListener.onAdReady(expressViewWrap);
                    // Base success notification follows onAdReady, so the caller already holds the
                    // wrapper.
                    notifyAdSuccess();
                } else {
                    // Without ad data the failure carries an empty token and a null priority.
                    String token = "";
                    int[] priority = null;
                    if(adItemData != null){
                        token = adItemData.getToken();
                        priority = adItemData.getShowPriority();
                    }
                    VivoAdError error = new VivoAdError(402126, StringDecoder.decode(new byte[]{}, 66));
                    // The failure goes both to the base class and, through notifyError, to the
                    // caller.
                    notifyAdFailed(new AdError(error.getCode(), error.getMsg(), token, priority));
                    notifyError(error);
                }
            }
        }
    };
    /**
     * On detach, adItemData is handed to PartAppStoreNofityHandler.part2Global.
     */
    private DetachedListener detachedListener = new DetachedListener() {
        @Override
        public void onDetach() {
            PartAppStoreNofityHandler.part2Global(adItemData);
        }
    };

    /**
     * @param context            上下文
     * @param adParams           广告参数
     * @param nativeExpressListener   对外反馈ad相关状态回调
     */
    public BaseNativeExpressAdWrap(Context context, AdParams adParams, UnifiedVivoNativeExpressAdListener nativeExpressListener) {
        super(context, adParams);
        this.nativeExpressListener = nativeExpressListener;
    }

    /**
     * A non-empty video URL is enough; otherwise at least one material file URL is needed.
     * Example: no video and two file URLs gives true; a video with an empty URL and no material
     * gives false.
     */
    private boolean checkMaterial(ADItemData adItemData) {
        if (adItemData == null) {
            return false;
        }

        if (adItemData.getVideo() != null && !TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
            return true;
        }
        if (adItemData.getAdMaterial() == null || adItemData.getAdMaterial().getFileUrls() == null || adItemData.getAdMaterial().getFileUrls().isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Converts nothing; just forwards to the caller when a listener exists.
     */
    private void notifyError(VivoAdError error) {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(error);
        }
    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.decode(new byte[]{}, 17);
    }

    @Override
    public void loadAd() {
        // Delegates to the base loader with fixed default arguments; the map overload below uses
        // the same defaults.
        loadAd(1, 1, -1, false);
    }

    @Override
    public void callbackBidPriceError() {
        if (nativeExpressListener != null) {
            nativeExpressListener.onAdFailed(new VivoAdError(402136, StringDecoder2.decode(new byte[]{}, 195)));
        }
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public boolean materialLoad(long remainingRequestTime) {
        // Saved so that onMaterialSuccess can pass the same budget to waitDynamicInfo.
        this.enableTime = remainingRequestTime;
        downloadActiveView();
        // adItemData and its mark info must be non-null on entry, since both are dereferenced
        // before checkMaterial runs.
        adItemData.getADMarkInfo().setRenderType(1);
        if (!checkMaterial(adItemData)) {
            // Goes through onFailed, so the base handling and the caller's onAdFailed run on the
            // UI thread.
            AdError adError = new AdError(40219, StringDecoder2.decode(new byte[]{}, 253), reqId, adItemData.getToken(), adItemData.getShowPriority());
            onFailed(adError);
            return false;
        }
        // Filled only when there is no video URL, so video ads always take the empty-list branch
        // below.
        List<String> materialUrls = new ArrayList<>();
        try {
            if (adItemData.getVideo() == null || TextUtils.isEmpty(adItemData.getVideo().getVideoUrl())) {
                materialUrls.addAll(adItemData.getAdMaterial().getFileUrls());
            }
        } catch (Exception e) {

        }
        // The style request starts only with style data and an API level above LOLLIPOP_MR1;
        // otherwise styleFuture keeps its previous value.
        if (adItemData.getStyleData() != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            this.styleFuture = WorkerThread.submitOnExecutor(StyleRequestTask.build().setAdItemData(adItemData)
                    .setOrientation(DensityUtils.getOrientation(context)));
        }
        if (materialUrls.isEmpty()) {
            // Obtained once, before the logo fetch, so both logo callbacks build the template with
            // the same dynamic info.
            final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
            // The template is built on logo success and failure alike, so a missing logo never
            // blocks rendering.
            ViewUtils.fetchADMarkLogo(adItemData, new RequestTaskUtil.ADMarkLogoLoadListener() {
                @Override
                public void onSuccess() {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                            onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }

                @Override
                public void onFail(AdError error) {
                    NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                            onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener, finalDynamicInfo, detachedListener);
                }
            });
            // Only the icon is downloaded here, with a fixed 10000 ms timeout and no callback;
            // template building does not wait for it.
            List<String> iconUrls = new ArrayList<>();
            String url = AdDataUtil.getIconUrl(adItemData);
            if (!TextUtils.isEmpty(url)) {
                iconUrls.add(url);
            }
            WorkerThread.runOnExecutor(MaterialRequestTask.build().setRequestMdTimeout(10000L)
                    .setAdItemData(adItemData)
                    .setMaterialUrls(iconUrls));
        } else {
            // Logo fetch without a listener; in this branch the template is built from
            // onMaterialSuccess once the files arrive.
            ViewUtils.fetchADMarkLogo(adItemData, null);
            // Uses the remaining request time as timeout; the callback is asked to run on the UI
            // thread only when there is no style data.
            WorkerThread.runOnExecutor(MaterialRequestTask.build()
                    .setAdItemData(adItemData)
                    .setRequestMdTimeout(remainingRequestTime)
                    .setMaterialUrls(materialUrls)
                    .setUiThreadCallback(adItemData.getStyleData() == null)
                    .setRequestCallback(this));
        }

        // True means loading has started; render or download failures are reported later through
        // callbacks.
        return true;
    }

    @Override
    public void onFailed(@NonNull final AdError error) {
        // Both the base failure handling and the caller's onAdFailed are posted to the UI thread,
        // with the AdError reduced to its code and message.
        final SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onFailed(error);
                BaseNativeExpressAdWrap.this.notifyError(new VivoAdError(error.getErrorCode(),
                        error.getErrorMsg()));
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
    }

    @Override
    public void onMaterialFailed(@NonNull final AdError error) {
        // Only the base handling runs, marshalled to the UI thread; the caller is not notified
        // here.
        final SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialFailed(error);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);

    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData newAdItemData) {
        // The base success call is posted first; waitDynamicInfo then runs on the calling thread
        // before the template build is posted to the UI thread.
        final SafeRunnable safeRunnable = new SafeRunnable() {
            @Override
            public void safelyRun() {
                BaseNativeExpressAdWrap.super.onMaterialSuccess(adItemData);
            }
        };
        MainHandlerManager.getInstance().runOnUIThread(safeRunnable);
        final DynamicInfo finalDynamicInfo = waitDynamicInfo(false, styleFuture, enableTime, materialLoadStart);
        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                NativeAdTemplateFactory.getNativeAdTemplate(context, adItemData, adParams, closeListener,
                        onADWidgetItemClickListener, exposureListener, renderCallcack, interactionListener,
                        finalDynamicInfo, detachedListener);
            }
        });
    }

    /**
     * Same defaults as loadAd(), plus the caller's extra key-value map passed through to the base
     * loader.
     */
    public void loadAd(HashMap<String, String> extraMap) {
        loadAd(1, 1, -1, false, extraMap);
    }

}
