/*
 * Receives the vivo native ad SDK's load, no-ad, click and show callbacks for one AdSlot2 and
 * turns the first returned NativeResponse into a VideoAdViewConfig. onADLoaded fills the config
 * from the response and picks a title by material mode and image count. For video material it also
 * attaches a NativeVideoView that forwards media events. It then adds the config to the slot,
 * caches it in the manager's mNativeBeans under the slot id, and hands it to NativeAdBridge for
 * dispatch. A NativeCloseCallback on the slot and a NativeRegisterCallback on the config both hold
 * this listener, so closing and later layout reach back to the same manager and slot. A missing
 * list or missing images end in reportNoMaterial or reportLoadError and skip the caching.
 */
package ad.banner.controller;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;

import java.util.List;

import app.config.asset.Logger;
import app.ads.base.common.image.ImageLoader;
import app.lifecycle2.AppContextHolder;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import app.ads.control.NativeAdBridge;
import ads.video.overlay.VideoAdViewConfig;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

/**
 * Keeps the manager and slot in public final fields so the close and register callbacks created in
 * onADLoaded can read them back.
 */
public class NativeAdLoadListener implements NativeAdListener {
	public final NativeAdManager2 manager;
	public final AdSlot2 slot;

	public NativeAdLoadListener(NativeAdManager2 manager, AdSlot2 slot) {
		this.manager = manager;
		this.slot = slot;
	}

	@Override
	public void onADLoaded(List<NativeResponse> mFeedAdList) {
		// The slot is told of the load before the list is checked, so a null or empty list still
		// counts as loaded before the else branch reports the error.
		slot.onAdLoaded();
		if (mFeedAdList != null && mFeedAdList.size() > 0) {
			// Only the first response is used, and any further entries in the list are ignored.
			final NativeResponse data = mFeedAdList.get(0);
			final VideoAdViewConfig bean = new VideoAdViewConfig(AdManager2.getInstance().getApplication(), slot);

			// The mark image is fetched through ImageLoader. On success its bitmap becomes the
			// config's icon; on failure only a log line is written, and the config is still used
			// without an icon.
			if (!TextUtils.isEmpty(data.getAdMarkUrl())) {
				ImageLoader.getInstance().load(AdManager2.getInstance().getApplication(), data.getAdMarkUrl(), new ImageLoader.ImageLoadListener() {
					@Override
					public void onLoaded(String url, Bitmap bitmap) {
						bean.setIcon(bitmap);
					}

					@Override
					public void onFailed(String uri, String error) {
						Log.e(StringDecoder.decode(new byte[]{}, 138), EncryptedStrings.decode(new byte[]{}, 66));
					}
				});
			}

			String iconUrl = data.getIconUrl();
			// Only null is filtered here, so an empty icon URL is still stored as the hint.
			if (iconUrl != null) {
				bean.setHint(iconUrl);
			}

			// The raw response is kept through setData so NativeAdManager2.registerView can cast
			// it back. The response title goes to setUrl and the description to setButtonText.
			bean.setData(data);
			bean.setUrl(data.getTitle());
			bean.setButtonText(data.getDesc());
			// APP status 0, status 1 and any other value each choose a different skip text.
			switch (data.getAPPStatus()) {
			case 0:
				bean.setSkipText(EncryptedStrings.decode(new byte[]{}, 23));
				break;
			case 1:
				bean.setSkipText(StringDecoder.decode(new byte[]{}, 216));
				break;
			default:
				bean.setSkipText(EncryptedStrings.decode(new byte[]{}, 65));
				break;
			}

			// Both callbacks keep a reference to this listener, which gives them its manager and
			// slot when the ad is closed or laid out.
			slot.setCloseCallback(new NativeCloseCallback(this));
			bean.setLayoutCallback(new NativeRegisterCallback(this, bean));

			// Mode 1 is image material and mode 4 is video material. Every other mode goes to the
			// default branch, which has its own type-dependent checks.
			switch (data.getMaterialMode()) {
			case 1:
				//图片素材
				if (data.getImgUrl() == null || data.getImgUrl().size() <= 0) {
					// Image material with no image URLs is reported as no material, and the method
					// returns before caching or dispatch.
					slot.reportNoMaterial(EncryptedStrings.decode(new byte[]{}, 55), StringDecoder.decode(new byte[]{}, 4));
					return;
				}
				// The title depends on the image count: three URLs take the multi-image title, and
				// exactly one URL takes the single-image title.
				if (data.getImgUrl().size() > 1) {
					bean.setTitle(StringDecoder.decode(new byte[]{}, 236));
				} else if (data.getImgUrl().size() == 1) {
					bean.setTitle(StringDecoder.decode(new byte[]{}, 61));
				}

				List<String> trackers = data.getImgUrl();
				bean.addTrackers(trackers);
				Logger.i(EncryptedStrings.decode(new byte[]{}, 106), EncryptedStrings.decode(new byte[]{}, 127) + slot.getSlotId());
				slot.addBean(bean);
				break;
			case 4:
				//视频素材

				if (data.getImgUrl() != null && data.getImgUrl().size() > 0 && data.getImgUrl().get(0) != null) {
					List<String> mTrackers = data.getImgUrl();
					bean.addTrackers(mTrackers);
				}

				bean.setTitle(StringDecoder.decode(new byte[]{}, 211));
				// The video view is built on the application context and stored as the config's
				// content view.
				NativeVideoView tVideoView = new NativeVideoView(AppContextHolder.getInstance().getApplication());
				bean.setContentView(tVideoView);
				// Each media event is logged and, when the config has a listener, forwarded to it.
				// An event that arrives before a listener is attached is only logged.
				tVideoView.setMediaListener(new MediaListener() {
					@Override
					public void onVideoStart() {
						Logger.i(EncryptedStrings.decode(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 70));
						// A video start fires onVideoLoad and then onVideoAdStartPlay, in that
						// order.
						if (null != bean.getListener()) {
							bean.getListener().onVideoLoad();
							//这里在视频开始播放的时候去通知回调该函数
							bean.getListener().onVideoAdStartPlay();
						}
					}

					@Override
					public void onVideoPause() {
						Logger.i(EncryptedStrings.decode(new byte[]{}, 182), EncryptedStrings.decode(new byte[]{}, 181));
						if (null != bean.getListener()) {
							bean.getListener().onVideoAdPaused();
						}
					}

					@Override
					public void onVideoPlay() {
						Logger.i(EncryptedStrings.decode(new byte[]{}, 90), EncryptedStrings.decode(new byte[]{}, 178));
						if (null != bean.getListener()) {
							bean.getListener().onVideoAdContinuePlay();
						}
					}

					@Override
					public void onVideoCached() {
						// Caching is only logged, and nothing is forwarded.
						Logger.e(EncryptedStrings.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 24));
					}

					@Override
					public void onVideoError(VivoAdError vivoAdError) {
						// The SDK error code and message are passed unchanged to the listener's
						// onError.
						Logger.e(EncryptedStrings.decode(new byte[]{}, 92), EncryptedStrings.decode(new byte[]{}, 72) + vivoAdError.getCode() + StringDecoder.decode(new byte[]{}, 206) + vivoAdError.getMsg());
						if (null != bean.getListener()) {
							bean.getListener().onError(vivoAdError.getCode(), vivoAdError.getMsg());
						}

					}

					@Override
					public void onVideoCompletion() {
						Logger.e(EncryptedStrings.decode(new byte[]{}, 8), StringDecoder.decode(new byte[]{}, 137));
						if (null != bean.getListener()) {
							bean.getListener().onVideoAdComplete();
						}
					}
				});
				Logger.i(StringDecoder.decode(new byte[]{}, 101), StringDecoder.decode(new byte[]{}, 66) + slot.getSlotId());
				slot.addBean(bean);
				break;
			default:
				// A slot of one particular type gets a preset title first. The image-count titles
				// below overwrite it when images exist.
				if (TextUtils.equals(slot.getType(), EncryptedStrings.decode(new byte[]{}, 144))) {
					bean.setTitle(EncryptedStrings.decode(new byte[]{}, 25));
				}
				// With usable images, the title and trackers are set as in image mode. Without
				// them the ad is rejected, unless the slot has the one type allowed to proceed
				// without images.
				if (data.getImgUrl() != null && data.getImgUrl().size() > 0 && data.getImgUrl().get(0) != null) {
					if (data.getImgUrl().size() > 1) {
						bean.setTitle(EncryptedStrings.decode(new byte[]{}, 73));
					} else if (data.getImgUrl().size() == 1) {
						bean.setTitle(StringDecoder.decode(new byte[]{}, 79));
					}
					bean.addTrackers(data.getImgUrl());
				} else if (!TextUtils.equals(slot.getType(), StringDecoder.decode(new byte[]{}, 178))) {
					Logger.i(EncryptedStrings.decode(new byte[]{}, 170), EncryptedStrings.decode(new byte[]{}, 41));
					slot.reportLoadError(StringDecoder.decode(new byte[]{}, 52), EncryptedStrings.decode(new byte[]{}, 127), "", "");
					return;
				}
				Logger.i(EncryptedStrings.decode(new byte[]{}, 158), StringDecoder.decode(new byte[]{}, 60) + slot.getSlotId());
				slot.addBean(bean);
				break;
			}
			//缓存此类广告
			manager.mNativeBeans.put(slot.getId(), bean);
			// hands the ad to the native cards, shown on the current screen
			NativeAdBridge.getInstance().putNativeData(slot.getId(), bean);
			// Dispatch runs last, so the bridge already holds this slot's config when it is asked
			// to show the ad.
			NativeAdBridge.getInstance().dispatchNativeAd(slot, AdManager2.getInstance().getConfig(slot));
		} else {
			Logger.i(StringDecoder.decode(new byte[]{}, 31), EncryptedStrings.decode(new byte[]{}, 88));
			slot.reportLoadError(StringDecoder.decode(new byte[]{}, 207), StringDecoder.decode(new byte[]{}, 230), "", "");
		}
	}

	@Override
	public void onNoAD(AdError adError) {
		Logger.d(StringDecoder.decode(new byte[]{}, 91), EncryptedStrings.decode(new byte[]{}, 95) + adError.getErrorCode() + StringDecoder.decode(new byte[]{}, 162) + adError.getErrorMsg());
		// The numeric SDK error code is turned into a string by concatenating it with an empty
		// string, then reported together with the message.
		slot.reportLoadError(EncryptedStrings.decode(new byte[]{}, 55), "", "" + adError.getErrorCode(), adError.getErrorMsg());
	}

	@Override
	public void onClick(NativeResponse nativeResponse) {
		Logger.d(EncryptedStrings.decode(new byte[]{}, 103), EncryptedStrings.decode(new byte[]{}, 99));
		// Clicks and impressions are only forwarded to the slot.
		slot.onClicked();
	}

	@Override
	public void onAdShow(NativeResponse nativeResponse) {
		Logger.d(EncryptedStrings.decode(new byte[]{}, 42), EncryptedStrings.decode(new byte[]{}, 67));
		slot.onShow();
	}
}
