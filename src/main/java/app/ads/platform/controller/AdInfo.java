/*
 * Loads a vivo unified splash ad and shows it. The SDK's callbacks go either to an AdSlot2 object
 * or, when there is no usable slot, to static AdSlot2.reportEvent calls keyed by the code id.
 * loadSplash is the entry point: on its first call it may wait until three seconds after
 * InitTracker's init time, then fetchSplashAD builds AdParams and starts the load. The ready
 * callback stores the view by slot id in mAdViewArray and passes it to openAd. The fail, time-over
 * and skip callbacks end in closeAd, which drops the stored view and empties a container.
 * openSplash later shows a view already stored for a slot, so it only works after a ready callback
 * for that id.
 */
package app.ads.platform.controller;

import android.app.Activity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import app.lifecycle2.AppContextHolder;
import app.overlay.PromoBanner;
import app.ads.common.util.screen.ScreenUtil;
import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.ads.control.ViewHost;
import app.ads.platform.core.InitTracker;

/**
 * One instance keeps state across requests, so the startup delay, the stored views and mAdView all
 * belong to that instance rather than being global.
 */
public class AdInfo {
    /**
     * View for the no-slot path: onAdReady sets it just before openAd, which adds it to a
     * container only when no slot and host pair is given. closeAd leaves it null.
     */
    private View mAdView;
    /**
     * Replaced on every fetchSplashAD call, so only the newest SDK ad object stays referenced
     * here.
     */
    private UnifiedVivoSplashAd vivoSplashAd;
    private static final String TAG = null;
    /**
     * Ready views keyed by slot id: filled in onAdReady, read by openSplash, removed in closeAd. A
     * second ready for the same id overwrites the earlier view.
     */
    private SparseArray<View> mAdViewArray = new SparseArray<>();

    /**
     * Fetches using the activity that AppContextHolder holds at fetch time. Only the first call on
     * an instance can be deferred; later calls fetch at once.
     */
    public void loadSplash(String realCodeId, final AdSlot2 slot, final ViewHost viewHost) {
        if (isFirstTime) {
            Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 255),
                    u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 79));
            // Cleared before the timing check, so even if this first call is deferred, any later
            // call skips the wait.
            isFirstTime = false;

            // 距初始化不足3秒时，延迟到满3秒再加载
            long delta = ((System.currentTimeMillis() - InitTracker.getInstance().getInitTime()));
            // The delay applies only when 0 < delta < 3000. Example: init at 10,000 ms and call at
            // 11,200 ms give delta 1,200, so the fetch runs 1,800 ms later. A delta of zero or
            // below, or 3,000 or more, fetches immediately.
            if (delta < 3000L && delta > 0L) {
                MainThread.runDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 43),
                                u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 131));
                        // The activity is read when the runnable fires, not when loadSplash was
                        // called, so it is whichever activity is current at that moment.
                        fetchSplashAD(AppContextHolder.getCurrent().getActivity(), realCodeId, slot, viewHost);
                    }
                }, 3000L - delta);
                // Without this return the fetch below would also run now, and the request would be
                // made twice.
                return;
            }
        }
        fetchSplashAD(AppContextHolder.getCurrent().getActivity(), realCodeId, slot, viewHost);
    }

    /**
     * True until the first loadSplash call on this instance; controls the one-time startup delay.
     */
    private boolean isFirstTime = true;
    /**
     * The listener closes over realCodeId, slot and viewHost, so each callback reports to the slot
     * and host of this request, not of a later one.
     */
    private void fetchSplashAD(final Activity activityContext, final String realCodeId, final AdSlot2 slot, final ViewHost viewHost) {
        // With a null slot or an id of -1, a PromoBanner view is added full size (-1 is
        // MATCH_PARENT) to a container before the ad is requested.
        if (slot == null || slot.getId() == -1) {
            View bannerView = PromoBanner.getInstance().createView(activityContext, PromoBanner.getInstance().isOffline());
            AdManager2.getContainer().findContainer(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 32)).addView(bannerView, new ViewGroup.LayoutParams(-1, -1));
        }
        Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 92),
                u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 123) + (slot != null ? slot.getId() : -1));
        AdParams.Builder builder = new AdParams.Builder(realCodeId);
        // 请求开屏广告超时时间（毫秒）
        builder.setFetchTimeout(3000);
        // Orientation is fixed from the activity at request time: 2 when it is not portrait, 1
        // when it is. A later rotation does not change the request.
        if (!ScreenUtil.isPortrait(activityContext)) {
            builder.setSplashOrientation(2); //横方向

        } else {
            builder.setSplashOrientation(1); //设置开屏为竖方向
        }

        // Every callback below tests the slot the same way. A non-null slot whose id is not -1
        // gets AdSlot2 instance methods; otherwise AdSlot2.reportEvent is called with realCodeId.
        vivoSplashAd = new UnifiedVivoSplashAd(activityContext, new UnifiedVivoSplashAdListener() {

            /**
             * 加载成功
             */
            @Override
            public void onAdReady(View view) {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 133),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 122));
                // The view is stored before markReady and openAd, so openSplash and closeAd can
                // find it by id from then on.
                if (slot != null && slot.getId() != -1) {
                    mAdViewArray.put(slot.getId(), view);
                    slot.markReady();
                    openAd(view, slot, viewHost);
                } else {
                    // mAdView must be set before openAd, because the null host sends openAd to the
                    // branch that adds mAdView to a container.
                    mAdView = view;
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 135), AdSlot2.AdSlotKeys.KEY_READY, realCodeId);
                    openAd(view, slot, null);
                }
            }

            /**
             * 加载失败
             */
            @Override
            public void onAdFailed(VivoAdError adError) {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 152),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 126)
                        + adError.getCode()
                        + u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 32) + adError.getMsg());
                // The error code becomes a string by concatenation with an empty string. Both
                // paths then reach closeAd, so the container is emptied after a failure too.
                if (slot != null && slot.getId() != -1) {
                    slot.reportError(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 120), "", "" + adError.getCode(), adError.getMsg());
                } else {
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 63), AdSlot2.AdSlotKeys.KEY_FAIL, realCodeId);
                }
                closeAd(realCodeId, slot);
            }

            /**
             * 广告被点击
             */
            @Override
            public void onAdClick() {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 153),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 168));
                // A click only reports; it does not close anything. Of these callbacks only fail,
                // time-over and skip reach closeAd.
                if (slot != null && slot.getId() != -1) {
                    slot.onClick();
                } else {
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 1), AdSlot2.AdSlotKeys.KEY_CLICK, realCodeId);
                }
            }

            /**
             * 展示成功
             */
            @Override
            public void onAdShow() {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 137),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 108));
                // A show only records the event; the ad stays in place until time-over or skip.
                if (slot != null && slot.getId() != -1) {
                    slot.markShown();
                } else {
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 1), AdSlot2.AdSlotKeys.KEY_SHOW, realCodeId);
                }
            }

            /**
             * 倒计终止事件
             */
            @Override
            public void onAdTimeOver() {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 166),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 84));
                // On the slot path the slot is dismissed. On the no-slot path KEY_END is reported
                // before KEY_DISMISS, and closeAd then runs in both cases.
                if (slot != null && slot.getId() != -1) {
                    slot.dismiss();
                } else {
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 117), AdSlot2.AdSlotKeys.KEY_END, realCodeId);
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 62), AdSlot2.AdSlotKeys.KEY_DISMISS, realCodeId);
                }
                closeAd(realCodeId, slot);
            }

            /**
             *  跳过广告
             */
            @Override
            public void onAdSkip() {
                Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 232),
                        u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 231));
                // Same sequence as onAdTimeOver, so a skipped ad and one that ran to the end leave
                // the same state behind.
                if (slot != null && slot.getId() != -1) {
                    slot.dismiss();
                } else {
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 124), AdSlot2.AdSlotKeys.KEY_END, realCodeId);
                    AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 172), AdSlot2.AdSlotKeys.KEY_DISMISS, realCodeId);
                }
                closeAd(realCodeId, slot);
            }


        }, builder.build());

        // Starts the request; results come back only through the listener above, and a ready view
        // is shown from onAdReady.
        vivoSplashAd.loadAd();
    }

    /**
     * Clears per-slot state, reports a close on the no-slot path, then empties a container.
     * Because the last step sets mAdView to null, it is null after every closeAd whichever path
     * ran.
     */
    private void closeAd(String realCodeId, AdSlot2 slot) {
        Logger.log(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 116),
                u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 109));
        if (slot != null && slot.getId() != -1) {
            mAdView = mAdViewArray.get(slot.getId());
            // With the entry gone, a later openSplash for this id reports failure instead of
            // reusing the old view.
            mAdViewArray.remove(slot.getId());
            slot.clear();
        } else {
            AdSlot2.reportEvent(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 254), AdSlot2.AdSlotKeys.KEY_CLOSE, realCodeId);
        }
        // Runs on both paths, so every child of the container this lookup returns is removed
        // whether or not a slot was used.
        AdManager2.getContainer().findContainer(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 215)).removeAllViews();
        mAdView = null;
    }


    /**
     * 开启已加载的开屏广告
     */
    public void openSplash(AdSlot2 slot, ViewHost viewHost) {
        // slot must not be null here, since getId is called on it without a check. If no view is
        // stored for the id (never ready, or already closed), the slot gets a failure report
        // instead.
        View view;
        if ((view = mAdViewArray.get(slot.getId())) != null) {
            openAd(view, slot, viewHost);
        } else {
            slot.reportFailure(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 5),
                    u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 160), "", "");
        }

    }


    public void clearTimeOutAd(AdSlot2 slot) {}

    /**
     * Empties a container, then either hands the view to viewHost (when both slot and host are
     * non-null) or adds mAdView full size. With neither, it only logs.
     */
    private void openAd(View view, AdSlot2 slot, ViewHost viewHost) {
        Logger.logError(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 116),
                u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 222) + (slot != null ? slot.getId() : -1));

        AdManager2.getContainer().findContainer(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 229)).removeAllViews();
        if (slot != null && viewHost != null) {
            // On this path the view argument goes to the host and mAdView is not used, so mAdView
            // may be stale or null here without effect.
            viewHost.onViewAction(view, u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 177));
        } else if (mAdView != null) {
            // Exceptions from the container lookup or from addView are caught and printed, for
            // example Android's IllegalStateException when mAdView already has a parent. The ad is
            // then not shown and no failure is reported to a slot.
            try {
                AdManager2.getContainer().findContainer(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au7e92u77d8u77d8u7e92_2.欚聰欚矘(new byte[]{}, 146)).addView(mAdView, new ViewGroup.LayoutParams(-1, -1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Logger.logError(u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 86),
                    u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au7e92u77d8u77d8u7e92.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8.u6b1au8070u6b1au77d8_2.欚聰欚矘(new byte[]{}, 9));
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
