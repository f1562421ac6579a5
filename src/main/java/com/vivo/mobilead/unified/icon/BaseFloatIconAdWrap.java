/*
 * Loads a floating icon ad, shows it in a popup window over an Activity, and keeps replacing it
 * with fresh ads while it stays on screen. loadAd leads into materialLoad, which fetches the icon;
 * onMaterialSuccess then either reports the ad ready or, during refresh, swaps the shown icon.
 * showAd opens the popup, and its first exposure reports the show and starts the refresh timer.
 * Each timer tick reloads only while the popup has focus and no feedback dialog is open. Closing,
 * user feedback or destroy all end in onDestory, which stops the timer and the popup.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BaseFloatIconAdWrap extends BaseAdWrap {
    private static final String TAG = EncryptedStrings.decode(new byte[]{}, 192);
    private UnifiedVivoFloatIconAdListener floaticonListener;
    private FloatIconPopupWindow popupWindow;
    private boolean isRefresh = false;
    /**
     * Static, so it is shared by every instance: while any icon is exposed, showAd on another
     * instance returns without showing.
     */
    private volatile static boolean isShowing;
    private boolean destroy = false;
    /**
     * Static time of the last user close in milliseconds; showAd compares it with the configured
     * show interval across all instances.
     */
    private volatile static long lastCloseTime;
    private boolean showFeedback = false;
    public static final int MIN_MONITOR_INTERVAL = 5;
    /**
     * Refresh delay in seconds; loop multiplies it by 1000, so the default of 5 posts the refresh
     * after 5000 ms.
     */
    private int currentInterval = MIN_MONITOR_INTERVAL;
    private ADItemData currentItemData;
    /**
     * The ad shown before the current one, kept so its close and app-store notify handler can be
     * finished once the new ad is exposed.
     */
    private ADItemData lastItemData;
    private String iconUrl;
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            // The jump handler needs an Activity, so notify data is dropped when the wrap was
            // built with another kind of Context.
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener floaticonListener) {
        super(context, adParams);
        this.floaticonListener = floaticonListener;
    }

    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            if (destroy) {
                VADLog.d(StringDecoder.decode(new byte[]{}, 159), StringDecoder.decode(new byte[]{}, 192));
                return;
            }
            // 如果popupwindow被其他app盖住则不能请求广告,关闭反馈弹框时则刷新广告
            if (popupWindow != null && popupWindow.hasFocus() && !showFeedback) {
                isRefresh = true;
                loadAd();
            } else {
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With feedback options, the close waits until an item is picked in the dialog;
            // dismissing the dialog without a pick leaves the ad open.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) {
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String id) {
                                closeAd(currentItemData);
                            }
                        })
                        .showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    private void closeAd(ADItemData itemData) {
        // Stored before teardown so that a later showAd on any instance stays blocked until the
        // show interval has passed.
        lastCloseTime = System.currentTimeMillis();
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        // Close cause 10 is the user-close path; destroy passes 12 and replacement on refresh
        // passes 11.
        reportClose(itemData, 10);
        onDestory();
    }

    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (currentItemData != null && analysis != null) {
                analysis.setBtnClick(true);
                onAdClick(currentItemData, analysis);
            }
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            isShowing = true;
            // Runs only for an ad whose show is not yet reported, so repeated exposure callbacks
            // for one ad do not report twice or restart the timer.
            if (!currentItemData.getADMarkInfo().isReportShow()) {
                // The previous ad's notify handler is handed to global handling before this ad's
                // callback is registered, and the previous ad's close is reported as replaced.
                PartAppStoreNofityHandler.part2Global(lastItemData);
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                reportClose(lastItemData, 11);
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {
            showFeedback = true;
        }
    };

    /**
     * Removing the pending runnable first keeps only one refresh scheduled, even if loop is
     * reached from both exposure and failure paths.
     */
    private void loop() {
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable, currentInterval * 1000);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public String getReportAdType() {
        return EncryptedStrings.decode(new byte[]{}, 213);
    }

    @Override
    public void loadAd() {
        loadAd(1, 3);
    }

    @Override
    public void callbackBidPriceError() {

    }

    @Override
    public boolean materialLoad(long startDownloadTime) {
        // Render type is set before the URL check, so even a failed load carries type 3.
        adItemData.getADMarkInfo().setRenderType(3);
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);
        // With no icon URL the load fails at once with 40219 and returns false; otherwise the
        // result arrives later through onMaterialSuccess or onMaterialFailed.
        if (TextUtils.isEmpty(iconUrl)) {
            onFailed(new AdError(40219, EncryptedStrings.decode(new byte[]{}, 26), reqId, adItemData.getToken(), adItemData.getShowPriority()));
            return false;
        }
        this.iconUrl = iconUrl;
        // Marks the item as cached when the icon material was already downloaded before this
        // request.
        adItemData.setFromCache(MaterialHelper.from().isMaterialDownload(this.iconUrl));
        ViewUtils.fetchADMarkLogo(adItemData, null);
        ViewUtils.fetchImage(adItemData, this.iconUrl, startDownloadTime, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError error) {
                onMaterialFailed(error);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);
        // A result that arrives after destroy is dropped, so no ready callback or icon swap
        // happens on a dead wrap.
        if (destroy) {
            return;
        }
        // Rotates items so the exposure listener can close out the ad that is being replaced.
        lastItemData = currentItemData;
        currentItemData = adItemData;
        // The next refresh uses the interval from the new ad's config, not the 5-second default.
        currentInterval = currentItemData.getAdConfig().getIconRequestInterval();
        if (isRefresh) {
            refreshIcon();
        } else {
            currentItemData.setAdReadyTime(System.currentTimeMillis());
            if (this.floaticonListener != null) {
                floaticonListener.onAdReady();
            }
        }

    }

    @Override
    public void onMaterialFailed(@NonNull AdError error) {
        super.onMaterialFailed(error);
        if (destroy) {
            return;
        }
        // Only the first load reports failure to the app; a failed refresh keeps the shown icon
        // and retries after the current interval.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        if (destroy) {
            return;
        }
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        } else {
            loop();
        }
    }

    public void showAd(Activity activity) {
        this.showAd(activity, -1, -1);
    }

    public void showAd(Activity activity, int yOffset, int gravity) {
        // Showing needs a live Activity, a loaded ad, an icon URL, an undestroyed wrap and no icon
        // already exposed; any miss returns with no callback.
        if (activity == null || activity.isFinishing() || currentItemData == null
                || destroy || isShowing || TextUtils.isEmpty(iconUrl)) {
            return;
        }

        int type = 0;
        // URLs ending in this suffix use type 1 and are loaded as bytes and file through the image
        // loader; all others need a cached bitmap.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 105))) {
            type = 1;
        }
        final Bitmap bitmap = type == 0 ? MaterialHelper.from().getBitmap(iconUrl) : null;
        if (bitmap == null && type == 0) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 35)));
            return;
        }
        // Whole seconds since the last close, truncated: 59.9 s gives 59, so with an interval of
        // 60 the show fails with 402125.
        long time = (System.currentTimeMillis() - lastCloseTime) / 1000L;
        if (time < FPSetting.getInstance().getIconShowInterval()) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(402125, EncryptedStrings.decode(new byte[]{}, 86)));
            return;
        }
        // A new popup is made on each show with the caller's offset and gravity; the overload
        // without them passes -1 for both.
        popupWindow = new FloatIconPopupWindow(activity, yOffset, gravity);
        if (type == 0) {
            popupWindow.showFloatIcon(currentItemData, bitmap, null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError vivoAdError) {
                    super.onFail(vivoAdError);
                    ErrorHelper.floaticonError(floaticonListener, new VivoAdError(40219, StringDecoder.decode(new byte[]{}, 52)));
                }

                @Override
                public void onSuccess(String s, final byte[] gifBytes, final File gifFile) {
                    super.onSuccess(s, gifBytes, gifFile);
                    // The loader callback may come off the main thread, so the popup is shown by
                    // posting to the UI thread.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, bitmap, gifBytes, gifFile, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });

                }
            });
        }
    }

    @Override
    public void destroy() {
        if (!destroy) {
            // Cause 12 marks close by destroy; reportClose ignores the call if the ad's close was
            // already reported.
            reportClose(currentItemData, 12);
            onDestory();
        }
    }

    /**
     * Shared teardown for user close, feedback and destroy. Setting destroy makes pending refresh
     * ticks and late material callbacks return early, and clearing the static isShowing lets other
     * instances show again.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }
        this.destroy = true;
        this.popupWindow = null;
        isRefresh = false;
        isShowing = false;
        // Cancels any pending refresh so no new load starts after teardown.
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    private void refreshIcon() {
        if (popupWindow != null) {
            // Same suffix split as showAd: non-matching URLs reuse the cached bitmap, and matching
            // ones are reloaded through the image loader.
            boolean isGif = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.decode(new byte[]{}, 67));
            if (!isGif) {
                Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
                // A missing bitmap leaves the old icon on screen without any error callback.
                if (bitmap != null) {
                    popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
                }
            } else {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(String s, final byte[] gifBytes, final File gifFile) {
                        super.onSuccess(s, gifBytes, gifFile);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                popupWindow.refreshFloatIcon(currentItemData, null, gifBytes, gifFile);
                            }
                        });

                    }
                });
            }
        }
    }


    private void reportClose(ADItemData itemData, int closeCault) {
        // The isReportClose flag makes each item report its close at most once, whichever of the
        // three causes comes first.
        if (itemData != null && itemData.getADMarkInfo() != null && !itemData.getADMarkInfo().isReportClose()) {
            itemData.getADMarkInfo().setReportClose(true);
            ReportUtil.reportAdClosed(itemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, closeCault);
        }
    }

    public void onAdExposure(ADItemData itemData) {
        if (itemData == null || floaticonListener == null) {
            return;
        }
        // Bounds stay 0 when no popup exists; otherwise the popup's on-screen rect is reported
        // with the show.
        int left1 = 0;
        int top1 = 0;
        int right1 = 0;
        int bottom1 = 0;
        if (popupWindow != null) {
            Rect rect = popupWindow.getBounds();
            left1 = rect.left;
            top1 = rect.top;
            right1 = rect.right;
            bottom1 = rect.bottom;
        }

        // The app's onAdShow fires only for an ad whose show is not yet marked reported.
        if (!itemData.getADMarkInfo().isReportShow()) {
            floaticonListener.onAdShow();
        }
        ReportUtil.reportAdShow(itemData, left1, top1, right1, bottom1, getReportAdType(), adParams.getSourceAppend(), 0);
        // -999 fills the click coordinate slots, since a show has no touch point.
        ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.SHOW,
                -999, -999, -999,
                -999, left1, top1, right1, bottom1,
                adParams.getSourceAppend(), null);
        AppStoreBroadcast.send();
    }

    public void onAdClick(ADItemData itemData, Analysis analysis) {
        // The notify callback is registered before the jump so that app-store results from this
        // click reach appStoreNotifyCallback.
        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);
        // The jump runs in every case, but its result is recorded and reported only when both a
        // listener and an item exist.
        int i = JumpUtil.dealClick(context, itemData, analysis);
        if (floaticonListener != null && itemData != null) {
            analysis.setClickResponse(i);
            ReportUtil.reportAdClick(itemData, analysis);
            ReportUtil.reportAdThirdPartyEvent(itemData, Constants.AdEventType.CLICK,
                    analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                    -999, -999, -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            floaticonListener.onAdClick();
        }
    }
}
