/*
 * Loads vivo native ads for AdSlot2 requests and wires the resulting views into the SDK. loadAD
 * delays the very first request until three seconds after initialization. loadNativeAD then starts
 * a VivoNativeAd whose NativeAdLoadListener fills mNativeBeans. Later, NativeRegisterCallback
 * calls registerView, which wraps the content in a VivoNativeAdContainer and registers it with the
 * stored NativeResponse. One tVideoView field tracks the most recently registered video view, and
 * the lifecycle callback, onPause, onResume, closeMsg and onDestroy drive its playback. The three
 * SparseArrays are keyed by slot id, and clearTimeOutAd removes an id from all of them.
 */
package ad.banner.controller;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.zf.mrzl.vivo.R;

import java.util.ArrayList;
import java.util.List;

import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.ads.base.common.viewhelper.ViewHelper;
import app.lifecycle2.AppContextHolder;
import app.ads.platform.core.InitTracker;
import app.ads.control.AdManager2;
import app.ads.control.AdSlot2;
import ads.video.overlay.VideoAdViewConfig;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class NativeAdManager2 {
	private static final String TAG = null;

	/**
	 * Set in registerView. Until then, the lifecycle callback ignores every resume.
	 */
	private Activity currentActivity;

	/**
	 * Only one video view is tracked, and registering another video ad replaces the reference.
	 */
	private NativeVideoView tVideoView;

	/**
	 * native 广告返回的数据对象，按广告位id缓存
	 */
	SparseArray<VideoAdViewConfig> mNativeBeans = new SparseArray<>();
	/**
	 * native 广告返回的view
	 */
	SparseArray<View> mNativeViews = new SparseArray<>();
	/* 按广告位id保存的视频广告位 */
	private SparseArray<AdSlot2> msgParams = new SparseArray<>();

	/**
	 * Cleared by the first loadAD call, so only that call can be delayed.
	 */
	private boolean isFirstTime = true;

	private int plaqueWidth = -1;

	public boolean isQQVideo = false;

	/**
	 * Hooks into the application's activity lifecycle. Only onActivityResumed acts: it resumes
	 * video playback when the resumed activity is the one captured at the last registerView.
	 */
	public NativeAdManager2() {
		Application application = AppContextHolder.getInstance().getApplication();
		application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override
			public void onActivityResumed(@NonNull Activity activity) {
				if (currentActivity == null) {
					return;
				}
				if (currentActivity== activity) {
					onResume();
				}
			}

			@Override
			public void onActivityCreated(@NonNull Activity activity,
					@Nullable Bundle savedInstanceState) {
			}

			@Override
			public void onActivityDestroyed(@NonNull Activity activity) {
			}

			@Override
			public void onActivityPaused(@NonNull Activity activity) {
			}

			@Override
			public void onActivitySaveInstanceState(@NonNull Activity activity,
					@NonNull Bundle outState) {
			}

			@Override
			public void onActivityStarted(@NonNull Activity activity) {
			}

			@Override
			public void onActivityStopped(@NonNull Activity activity) {
			}
		});
	}

	/**
	 * Requires bean.getData() to hold the NativeResponse stored by NativeAdLoadListener. Without
	 * it, an error is reported on the slot and nothing is wrapped.
	 */
	final void registerView(ViewGroup content, List<View> clickViews, AdSlot2 adSlot, ViewGroup.LayoutParams srcParams, VideoAdViewConfig bean) {
		NativeResponse data = (NativeResponse)bean.getData();
		if (data == null) {
			adSlot.reportError(StringDecoder.decode(new byte[]{}, 148), EncryptedStrings.decode(new byte[]{}, 32), "","");
			return;
		}

		// The activity is captured here so the lifecycle callback knows whose resume should
		// restart the video.
		this.currentActivity = AdManager2.getInstance().getCurrentActivity();


		// 用 VivoNativeAdContainer 包住内容视图
		VivoNativeAdContainer adContainer = new VivoNativeAdContainer(AppContextHolder.getInstance().getApplication());
		FrameLayout.LayoutParams pp2;
		ViewGroup p = (ViewGroup) content.getParent();
		// With a parent, the content is swapped out for the container using the same layout params
		// (srcParams when given). The content is then placed inside the container at wrap-content
		// size.
		if (p != null) {
			ViewGroup.LayoutParams params = (srcParams == null) ? content.getLayoutParams() : srcParams;
			p.removeView(content);
			p.addView(adContainer, params);
			adContainer.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else {
			// 没有父布局时，把子视图移入容器，再把容器放回原布局
			List<View> srcChildren = new ArrayList<>();
			List<ViewGroup.LayoutParams> srcParamsList = new ArrayList<>();
			// Children and their params are copied into lists first, because removing views while
			// indexing with getChildAt would shift the indices.
			for (int i = 0; i < content.getChildCount(); i++) {
				srcChildren.add(content.getChildAt(i));
				srcParamsList.add(content.getChildAt(i).getLayoutParams());
			}

			for (int i = 0; i < srcChildren.size(); i++) {
				// A child that fails to move is logged and skipped, and the remaining children are
				// still moved.
				try {
					View view = srcChildren.get(i);
					content.removeView(view);
					adContainer.addView(view, srcParamsList.get(i));
				} catch (Exception e) {
					Logger.e(EncryptedStrings.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 208) + e.getMessage());
				}
			}
			// The container goes back into the emptied content, full width and centred.
			pp2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			pp2.gravity = Gravity.CENTER;
			content.addView(adContainer, pp2);
		}

		if (bean.getType() == StringDecoder.decode(new byte[]{}, 20)) {
			NativeVideoView videoView = (NativeVideoView)bean.getVideoView();
			if (videoView != null) {
				tVideoView = videoView;
				// After the first layout pass the listener removes itself. If the container has
				// children and holds the view with id few, the class name of its first child sets
				// isQQVideo, which onResume uses to decide whether to pause before starting.
				videoView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						videoView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						View few = adContainer.findViewById(R.id.few);
						if (adContainer.getChildCount() > 0 && few != null) {
							// 按容器第一个子视图的类名判断视频类型
							String name = ((ViewGroup) adContainer.getChildAt(0)).getClass().getName();
							if (name.contains(EncryptedStrings.decode(new byte[]{}, 112))) {
								isQQVideo = true;
							} else {
								isQQVideo = false;
							}
						}
					}
				});
				// The slot is remembered only for video ads that have a video view, and that view
				// is passed to the SDK as the third registerView argument.
				msgParams.put(adSlot.getId(), adSlot);
				data.registerView(adContainer, adContainer, videoView);
			} else {
				data.registerView(adContainer, adContainer);
			}

		} else {
			data.registerView(adContainer, adContainer);
		}
	}

	/**
	 * Drops the slot id's entries from all three arrays and detaches the stored view from its
	 * parent.
	 */
	public void clearTimeOutAd(AdSlot2 adSlot) {
        msgParams.remove(adSlot.getId());
        mNativeBeans.remove(adSlot.getId());
		ViewHelper.removeFromParent(mNativeViews.get(adSlot.getId()));
        mNativeViews.remove(adSlot.getId());
	}


	/**
	 * Pauses, releases and forgets the tracked video view whatever slot is passed, then resets
	 * isQQVideo.
	 */
	public void closeMsg(AdSlot2 adSlot) {
		if (tVideoView != null) {
			tVideoView.pause();
			tVideoView.release();
			tVideoView = null;
			Logger.i(StringDecoder.decode(new byte[]{}, 223), EncryptedStrings.decode(new byte[]{}, 69));
		}

		isQQVideo = false;
	}

	public void loadAD(final AdSlot2 slot) {
		Logger.i(StringDecoder.decode(new byte[]{}, 124), StringDecoder.decode(new byte[]{}, 248) + slot.getSlotId() + StringDecoder.decode(new byte[]{}, 34) + slot.getType());
		if (isFirstTime) {
			Logger.d(EncryptedStrings.decode(new byte[]{}, 240), StringDecoder.decode(new byte[]{}, 240));
			isFirstTime = false;
			// Example: a first load 1200 ms after initialization gives time 1200, so loading runs
			// after a further 1800 ms. A gap of 3000 ms or more, or a non-positive gap, loads at
			// once.
			long initTime = InitTracker.getInstance().getInitTime();
			long time = (System.currentTimeMillis() - initTime);
			// 初始化后不足3秒时，延迟到满3秒再加载
			if (time < 3000L && time > 0) {
				MainThread.runDelayed(new Runnable() {
					@Override
					public void run() {
						Logger.d(EncryptedStrings.decode(new byte[]{}, 25), EncryptedStrings.decode(new byte[]{}, 201));
						loadNativeAD(slot);
					}
				}, (3000 - time));

				return;
			}
		}
		loadNativeAD(slot);
	}

	public void loadNativeAD(final AdSlot2 slot) {
		// A slot whose kind for this key equals a given value is skipped without any request or
		// error report.
		if (TextUtils.equals(slot.getSlotKind(EncryptedStrings.decode(new byte[]{}, 117)), StringDecoder.decode(new byte[]{}, 119))) {
			return;
		}

		Logger.i(EncryptedStrings.decode(new byte[]{}, 151), StringDecoder.decode(new byte[]{}, 242) + slot.getSlotId() + EncryptedStrings.decode(new byte[]{}, 211) + slot.getType());

		NativeAdParams.Builder builder = new NativeAdParams.Builder(slot.getCodeId());

		// Each request gets a fresh listener bound to this manager and slot, and the SDK reports
		// back through it.
		VivoNativeAd vivoNativeAd = new VivoNativeAd(AppContextHolder.getInstance().getActivity(), builder.build(), new NativeAdLoadListener(this, slot));
		vivoNativeAd.loadAd();
	}

	/**
	 * Releases the tracked video view and resets isQQVideo, but leaves the field set.
	 */
	public void onDestroy() {
		if (tVideoView != null) {
			tVideoView.release();
			isQQVideo = false;
		}
	}

	public void onPause() {
		if (tVideoView != null) {
			Logger.i(EncryptedStrings.decode(new byte[]{}, 68), StringDecoder.decode(new byte[]{}, 122));
			tVideoView.pause();
		}
	}

	/**
	 * Reached from the lifecycle callback when the captured activity resumes. Unless isQQVideo is
	 * set, playback is paused before start is called, and any Throwable is printed and swallowed.
	 */
	public void onResume() {
		if (tVideoView != null) {
			Logger.i(StringDecoder.decode(new byte[]{}, 252), EncryptedStrings.decode(new byte[]{}, 133) + isQQVideo);
			try {
				if (!isQQVideo) {
					tVideoView.pause();
				}
				tVideoView.start();

			} catch (Throwable e) {
				e.printStackTrace();
			}

		}
	}


}
