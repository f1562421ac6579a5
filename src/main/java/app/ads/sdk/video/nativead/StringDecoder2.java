/*
 * Keeps two registries of native ad state, keyed by slot id: one for ad data objects and one for
 * the views showing them. It also turns an ad slot into a view ready to display. dispatchNativeAd
 * picks a view class from the slot's type and source type, with getMsgViewByOpentype choosing card
 * variants by style, then schedules show through MainThread.runDelayed after 200 ms. show
 * registers the view under the slot id and installs a close listener that removes both registry
 * entries, or clears the splash field for id -1. Closing by id, by placement or by click event all
 * look up the view registry, so a view must be registered before it can be dismissed or clicked.
 */
package app.ads.sdk.video.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.hostapp.SplashActivity;

import java.util.List;

import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.lifecycle2.AppContextHolder;
import app.ads.control.ViewHost;
import app.ads.control.AdSlot2;
import app.ads.control.AdManager2;
import ads.video.overlay.VideoAdView;
import ads.video.overlay.VideoAdViewConfig;
import app.ui.banner.image.OnCloseListener;
import app.ui.banner.image.ViewCallback;
import app.ads.sdk.video.nativecard.AssetChecker;
import app.ads.nativecard.BannerCardView;
import app.ads.sdk.video.nativecard.EmbeddedAdView;
import app.ads.nativecard.HttpResponse;
import app.ads.nativecard.ImageCard;
import app.ads.core.view.nativecard.NativeCardView;
import app.ads.nativecard.NativeGifAdView;
import app.ads.sdk.video.nativecard.NativeGroupView;
import app.ads.render.views.nativecard.LegacyEntry;
import app.ads.view.card.nativecard.ContextResolver;
import app.display.cutout.util.EncryptedStrings;
import app.text.crypt.strings.decode.StringDecoder;

/**
 * 管理所有AboutNativeAds的类
 * 1.增加和删除广告缓存
 * 2.控制广告的加载或显示
 */
public class StringDecoder2 {
    /**
     * Public, non-final log tag used by dispatchNativeAd and removeNativeData.
     */
    public String TAG = EncryptedStrings.decryptString(new byte[]{}, 128);
    /**
     * Splash view created by showNatSplash. It is dismissed and replaced on each new splash, and
     * set to null by the close listener of any view shown for a slot with id -1.
     */
    private ContextResolver nativeSplashView;
    // 需要显示的广告集合
    private SparseArray<VideoAdView> nativeDataArray = new SparseArray<VideoAdView>();
    /**
     * Views currently shown, keyed by slot id. The put method skips negative ids, so a slot with
     * id -1 is never tracked here.
     */
    private SparseArray<ViewCallback> nativeViewArray = new SparseArray<>();


    /**
     * Maps a slot's source type, and for some source types its style, to a view. It returns null
     * when no branch matches, when the branch launches an activity instead, or when the style-27
     * group check fits neither case.
     */
    private ViewCallback getMsgViewByOpentype(Context context, AdSlot2 adInfo, VideoAdViewConfig viewConfig) {
        ViewCallback msgView = null;
        // The source type must be non-null, since equals is called on it directly.
        String sourceType = adInfo.getSourceType();
        if (sourceType.equals(EncryptedStrings.decryptString(new byte[]{}, 140))) {
            msgView = new HttpResponse(context, viewConfig);
        } else if (sourceType.equals(EncryptedStrings.decryptString(new byte[]{}, 108))) {
            msgView = new app.ads.sdk.video.nativecard.AdSlot2(context, viewConfig);
        } else if (sourceType.equals(EncryptedStrings.decryptString(new byte[]{}, 170))) {
            // Style 5 gives an image card, styles 6 to 8 give a GIF view, and any other style
            // gives the legacy entry. For example, style 7 passes both 7 > 5 and 7 < 9.
            if (adInfo.getStyle() == 5) {
                msgView = new ImageCard(context, viewConfig);
            } else if (adInfo.getStyle() > 5 && adInfo.getStyle() < 9) {
                msgView = new NativeGifAdView(context, viewConfig);
            } else {
                msgView = new LegacyEntry(context, viewConfig);
            }
        } else if (sourceType.equals(EncryptedStrings.decryptString(new byte[]{}, 135))) {
            // This branch builds no view. It starts SplashActivity with the slot id as an extra
            // and leaves msgView null. FLAG_ACTIVITY_NEW_TASK is needed because the context passed
            // in may be the Application rather than an Activity.
            Intent intent = new Intent(context, SplashActivity.class);
            intent.putExtra(StringDecoder.decode(new byte[]{}, 167), adInfo.getId());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else if (sourceType.equals(EncryptedStrings.decryptString(new byte[]{}, 254))) {
            // Styles 16, 17 and 18 share one view, style 27 chooses between a group view and a
            // banner, and every other style falls back to BannerCardView.
            switch (adInfo.getStyle()) {
                case 16:
                case 17:
                case 18:
                    msgView = new AssetChecker(context, viewConfig);
                    break;
                case 27:
                    String groupId = adInfo.getValue(EncryptedStrings.decryptString(new byte[]{}, 121));
                    List<AdSlot2> adInfos = AdManager2.getInstance().getGroup(groupId);
                    // A group view needs a non-empty group id and exactly two members. A group
                    // with fewer than two falls back to a single banner. Three or more members, or
                    // two with an empty id, leave msgView null.
                    if (!TextUtils.isEmpty(groupId) && adInfos.size() == 2) {
                        msgView = new NativeGroupView(context, groupId);
                    } else if (adInfos != null && adInfos.size() < 2) {
                        msgView = new BannerCardView(context, viewConfig);
                    }
                    break;
                default:
                    msgView = new BannerCardView(context, viewConfig);
            }
        } else if (sourceType.equals(StringDecoder.decode(new byte[]{}, 213))) {
            msgView = new ContextResolver(context, viewConfig);
        }
        return msgView;
    }

    /**
     * The close listener is attached before the view is registered and shown. The view is shown
     * with the given host when present, otherwise with the host configuration AdManager2 returns
     * for the slot.
     */
    private void show(final AdSlot2 adInfo, final ViewHost config, final ViewCallback viewCallback) {
        viewCallback.setOnCloseListener(new OnCloseListener() {
            @Override
            public void onClose() {
                // The put methods skip negative ids, so for id -1 there is nothing in the
                // registries to remove and only the splash field is cleared.
                if (adInfo.getId() != -1) {
                    removeBaseNativeView(adInfo.getId());
                    removeNativeData(adInfo.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });

        putBaseNativeView(adInfo.getId(), viewCallback);
        if (config != null) {
            viewCallback.show(config);
        } else {
            viewCallback.show(AdManager2.getInstance().getConfig(adInfo));
        }
    }

    /**
     * Copies the incoming slot's state into the slot AdManager2 holds under the same id, then
     * dismisses the view registered for that id. Nothing happens when no stored slot matches, and
     * the method returns false on every path.
     */
    public boolean closeEmbeddedAd(AdSlot2 adInfo) {
        AdSlot2 temp = AdManager2.getInstance().findById(adInfo.getId());
        if (temp != null) {
            temp.update(adInfo);
            //关闭广告view
            ViewCallback nativeView = nativeViewArray.get(adInfo.getId());
            if (nativeView != null) {
                nativeView.dismiss();
            }
        }
        return false;
    }

    public void closeNativeAD(String placementId) {
        try {
            // Scans the data registry for the first entry whose slot has the requested placement
            // and also has a registered view, closes only that one and stops. TextUtils.equals
            // treats two nulls as equal. Any exception during the scan is logged and swallowed.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdSlot2 player = nativeDataArray.valueAt(i).getPlayer();
                Logger.i(StringDecoder.decode(new byte[]{}, 189), EncryptedStrings.decryptString(new byte[]{}, 165) + player.getPlacementId());
                if (TextUtils.equals(player.getPlacementId(), placementId) && nativeViewArray.get(player.getId()) != null) {
                    Logger.w(EncryptedStrings.decryptString(new byte[]{}, 20), StringDecoder.decode(new byte[]{}, 212) + player.getId());
                    closeNativeAdById(player.getId());
                    return;
                }
            }
        } catch (Exception e) {
            Logger.e(EncryptedStrings.decryptString(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 180), e);
        }
    }

    /**
     * 关闭广告
     */
    public void closeNativeAdById(int id) {
        // Negative or unregistered ids are ignored.
        ViewCallback nativeView = getBaseNativeViewById(id);
        if (nativeView != null) {
            nativeView.dismiss();
        }
    }

    /**
     * 分发ad数据
     */
    public boolean dispatchNativeAd(final AdSlot2 adInfo, final ViewHost config) {

        Logger.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 203) + adInfo.getId());

        // Returns true once a view is scheduled, or in the one no-view case handled below. It
        // returns false for a null bean, an unknown type or a null view; the last two also drop
        // the slot's data entry.
        String type = adInfo.getType();
        final VideoAdView player = adInfo.bean;
        Application context = AppContextHolder.getInstance().getApplication();
        // The bean is cast to the view config, so it must implement VideoAdViewConfig. A null bean
        // passes the cast and is then caught by the null check.
        final VideoAdViewConfig viewConfig = (VideoAdViewConfig) player;
        String slotId = adInfo.getSlotId();
        if (player == null) {
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 98));
            return false;
        }
        final ViewCallback finalView;
        // For this type, every source type but one gets NativeCardView with two logged parameters;
        // that one source type goes through getMsgViewByOpentype.
        if (type.equals(StringDecoder.decode(new byte[]{}, 87))) {
            if (!adInfo.getSourceType().equals(StringDecoder.decode(new byte[]{}, 99))) {
                adInfo.logParam(StringDecoder.decode(new byte[]{}, 133), adInfo.getValue(EncryptedStrings.decryptString(new byte[]{}, 189)));
                finalView = new NativeCardView(context, viewConfig);
                adInfo.logParam(StringDecoder.decode(new byte[]{}, 38), EncryptedStrings.decryptString(new byte[]{}, 124));
            } else {
                finalView = getMsgViewByOpentype(context, adInfo, viewConfig);
            }
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 185))) {
            finalView = new ContextResolver(context, viewConfig);
        } else if (type.equals(StringDecoder.decode(new byte[]{}, 140))) {
            finalView = getMsgViewByOpentype(context, adInfo, viewConfig);
            // When no view came back and the source type equals this value, the call counts as
            // handled. It returns true without scheduling show or removing data.
            if (finalView == null && StringDecoder.decode(new byte[]{}, 201).equals(adInfo.getSourceType())) {
                return true;
            }
        } else {
            // Unknown type: records a message on the slot, drops its data entry and fails.
            adInfo.setMessage(StringDecoder.decode(new byte[]{}, 167), EncryptedStrings.decryptString(new byte[]{}, 74) + slotId);
            Logger.d(TAG, StringDecoder.decode(new byte[]{}, 220) + slotId);
            removeNativeData(adInfo.getId());
            return false;
        }
        // A null view from either lookup path is a failure: a message is recorded on the slot and
        // its data entry is removed.
        if (finalView == null) {
            adInfo.setMessage(EncryptedStrings.decryptString(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 222));
            Logger.d(TAG, EncryptedStrings.decryptString(new byte[]{}, 160));
            removeNativeData(adInfo.getId());
            return false;
        }

        // The view enters nativeViewArray only when show runs, 200 ms later. Closing or clicking
        // by id inside that window finds nothing.
        MainThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                show(adInfo, config, finalView);
            }
        }, 200);
        return true;
    }

    /**
     * 广告状态变化回调
     *
     * @param id       广告id
     * @param event    事件
     */
    public void eventCallBack(int id, int event, Object newinfo_lst) {
        // Only event 1, marked as a click, is forwarded. Other events and unregistered ids are
        // ignored.
        ViewCallback nativeView = nativeViewArray.get(id);
        if (event == 1 && nativeView != null) { // 点击事件
            nativeView.onClick();
        }
    }

    public ViewCallback getBaseNativeViewById(int id) {
        // A negative id returns null without a lookup.
        return (id >= 0) ? nativeViewArray.get(id) : null;
    }

    public Object getNativeDataById(int id) {
        // A negative id returns null. The value is returned as Object although only VideoAdView
        // entries are stored.
        return (id >= 0) ? nativeDataArray.get(id) : null;
    }

    /**
     * Shows the player's own slot in an EmbeddedAdView. Any Throwable from the cast, construction
     * or show is printed and reported as false.
     */
    public boolean openEmbeddedAd(VideoAdView player, ViewHost config) {
        try {
            show(player.getPlayer(), config, new EmbeddedAdView(AppContextHolder.getInstance().getApplication(), (VideoAdViewConfig) player));
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    public void putBaseNativeView(int id, ViewCallback view) {
        if (id >= 0) nativeViewArray.put(id, view);
    }

    public void putNativeData(int id, Object player) {
        // Keeps the first entry for an id: a second put under the same id is ignored, not
        // overwritten. A non-VideoAdView argument throws ClassCastException from the cast.
        if (id >= 0 && nativeDataArray.get(id) == null)
            nativeDataArray.put(id, (VideoAdView) player);
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) nativeViewArray.remove(id);
    }

    /**
     * Unlike the other registry methods, this one does not check the id's sign. A missing id is
     * only logged.
     */
    public void removeNativeData(int id) {
        Logger.i(TAG, EncryptedStrings.decryptString(new byte[]{}, 215));
        if (nativeDataArray.get(id) != null) {
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 212) + id + StringDecoder.decode(new byte[]{}, 125) + nativeDataArray.size());
            nativeDataArray.remove(id);
            Logger.i(TAG, EncryptedStrings.decryptString(new byte[]{}, 57) + nativeDataArray.size());
        } else {
            Logger.i(TAG, StringDecoder.decode(new byte[]{}, 134) + id);
        }
    }

    /**
     * Only one splash view is kept. The previous one is dismissed before the field is replaced,
     * and the new one is shown with AdManager2's host configuration for the slot.
     */
    public void showNatSplash(VideoAdView player) {
        if (nativeSplashView != null) {
            nativeSplashView.dismiss();
        }
        AdSlot2 adInfo = player.getPlayer();
        nativeSplashView = new ContextResolver(AppContextHolder.getInstance().getApplication(), (VideoAdViewConfig) player);
        show(adInfo, AdManager2.getInstance().getConfig(adInfo), nativeSplashView);
    }


    private ViewCallback getMsgViewByOpentype(Context mContext, List<AdSlot2> adInfos, List<VideoAdViewConfig> configs) {

        for (int i = 0; i < adInfos.size(); i++) {
            if (!adInfos.get(i).getSourceType().equals(StringDecoder.decode(new byte[]{}, 116))) {
                return null;
            }
        }
        return null;
    }

}
