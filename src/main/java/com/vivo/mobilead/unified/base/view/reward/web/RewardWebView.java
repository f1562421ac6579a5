/*
 * Shows a reward ad's H5 page in one of two modes and connects the page's JavaScript to the ad's
 * click, download and reporting handling. Interactive mode is chosen with setInteract; smart H5
 * mode is the default. setData stores the ad and report context, calls initSetting to register the
 * bridge objects and web clients for the active mode, then loads either the interact URL or the
 * link URL with an orientation parameter added. Page calls arrive in interactiveJs or JSInterface,
 * go through JumpUtil or goApp, are reported through reportClickEvent, and outcomes reach the
 * RewardWebViewCallback. In interactive mode, resume starts a one-second progress tick on a
 * main-thread handler and pause, stop and destroy cancel it, while visibility and mute state are
 * pushed to the page through loadUrl.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.Deeplink;
import com.tmall.wireless.vaf.virtualview.core.IView;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.ic.webview.HtmlWebChromeClient;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.UrlHelpers;
import com.vivo.mobilead.nnative.viewcallback.S5View;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.view.interactive.IInteractiveJs;
import com.vivo.mobilead.util.AdDownloadComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DeeplinkBean;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.VOpenLog;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.web.HtmlWebViewClient;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class RewardWebView extends CommonWebView implements IView, S5View {

	public static final String TAG = null;
	private Context mContext;
	/**
	 * Holds whatever string was last passed to loadUrl, including the strings built by
	 * notifyPageDisplay, visibilityChangeFunction and setMute, so it is not only the page address.
	 */
	private String loadUrl;
	private BackUrlInfo mBackUrlInfo;
	private String mSourceAppend;
	private ADItemData mAdItemData;
	private int mRenderType;
	private int mUiVersion;
	/**
	 * Created with the view so setPreloadFlag can reach it, but it is registered as a bridge only
	 * in smart H5 mode.
	 */
	private AppWebAdClientJs mAppWebAdClient = new AppWebAdClientJs();
	private RewardWebViewCallback mCallback;

	public RewardWebView(Context context) {
		this(context, null);
	}

	public RewardWebView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RewardWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
	}

	/**
	 * Selects interactive mode; initSetting, setData, pause, resume, visibilityChangeFunction and
	 * setMute all read it, so it must be set before setData.
	 */
	private boolean mIsInteract = false;

	public void setInteract(boolean isInteract) {
		mIsInteract = isInteract;
	}

	/**
	 * Defaults to true and takes effect only when mIsInteract is false.
	 */
	private boolean mSmartH5 = true;

	public void setSmartH5(boolean smartH5) {
		mSmartH5 = smartH5;
	}

	private boolean isResume = false;

	public boolean isResume() {
		return isResume;
	}

	/**
	 * Taken from the visibility at construction and afterwards changed only by the window focus
	 * listener, so from then on it follows window focus.
	 */
	private boolean isVisible = getVisibility() == View.VISIBLE;

	/**
	 * Outcome code of the latest page-triggered download click; the streamDownloadApp methods
	 * reset it to -1, then overwrite it with the jump result that reportClickEvent sends.
	 */
	private int mClickResponse;
	/**
	 * Defaults to 1, can be changed through setFrom, and is passed to JumpUtil.globalHandler for
	 * global ads.
	 */
	private int fromWhere = 1;
	private String appStoreTag = EncryptedStrings.decryptString(new byte[]{}, 52);
	private String interactTag = StringDecoder.pageUrl(new byte[]{}, 3);
	private String smartH5Tag = StringDecoder.pageUrl(new byte[]{}, 42);
	/**
	 * Runs on the main looper; stop and destroy set it to null, so every use checks for null and
	 * no progress ticks can start after either call.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Calls onProgress and then reposts itself 1000 ms later, forming a loop that runs until the
	 * handler's callbacks are removed or the handler is set to null.
	 */
	private SafeRunnable runnable = new SafeRunnable() {
		@Override
		public void safelyRun() {
			if (mCallback != null) {
				mCallback.onProgress();
			}
			if (handler != null) {
				handler.postDelayed(runnable, 1000);
			}
		}
	};

	/**
	 * Registered on each page download click; it passes app store notifications on only when the
	 * view's context is an Activity.
	 */
	private AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
		@Override
		public void onAppStoreNotifyData(AppStoreNotifyData data) {
			Context context = getContext();
			if (context instanceof Activity) {
				PartAppStoreNofityHandler.handlerJump(data, mAdItemData, (Activity) context);
			}
		}
	};

	/**
	 * Bridge used only in interactive mode; its methods read mAdItemData directly, so setData must
	 * have run first.
	 */
	private IInteractiveJs interactiveJs = new IInteractiveJs() {
		@JavascriptInterface
		@Override
		public void downloadApp() {
			boolean websiteAutoDownload = AdDownloadComplianceUtil.isWebsiteAutoDownload(mAdItemData);
			Analysis analysis = new Analysis()
					.setBtnClick(false)
					.setSourceAppend(mSourceAppend)
					.setAdType(mAdItemData.getAdReportType())
					.setBackUrlInfo(mBackUrlInfo)
					.setInterfaceVersion(mUiVersion)
					.setRenderType(mRenderType)
					.setNative(RewardWebView.this);
			// The jump result and the website auto-download flag go to the callback together, with
			// a click trigger action.
			int res = JumpUtil.dealClick(getContext(), mAdItemData, analysis);
			if (mCallback != null) {
				mCallback.onClick(res, websiteAutoDownload, Constants.TriggerAction.CLICK);
			}
		}

		@JavascriptInterface
		@Override
		public void reportAdEvent(String eventType, String data) {
			ReportUtil.reportJSEvent(mAdItemData, eventType, data);
		}

		@JavascriptInterface
		@Override
		public Boolean isViewable() {
			// True only while the view is VISIBLE and its window has focus.
			return getVisibility() == View.VISIBLE && isVisible;
		}
	};

	/**
	 * Added in onAttachedToWindow and removed on detach and in destroy, keeping isVisible tied to
	 * focus only while the view is attached.
	 */
	private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
		@Override
		public void onWindowFocusChanged(boolean hasFocus) {
			isVisible = hasFocus;
		}
	};

	@Override
	public void loadUrl(String url) {
		super.loadUrl(url);
		// Records the string after handing it to the WebView.
		loadUrl = url;
	}

	/**
	 * Wires the bridges and clients for the current mode; on API 11 to 18 it first removes three
	 * named interfaces before adding its own.
	 */
	private void initSetting(final Context context, final ADItemData adItemData) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			removeJavascriptInterface(StringDecoder.pageUrl(new byte[]{}, 45));
			removeJavascriptInterface(EncryptedStrings.decryptString(new byte[]{}, 236));
			removeJavascriptInterface(EncryptedStrings.decryptString(new byte[]{}, 50));

		}
		// The shield defaults to 1 when there is no ad or no ad config; JSInterface passes it to
		// WebUtil.isEnableJump to gate page-triggered jumps.
		int shield = 1;
		if (adItemData != null && adItemData.getAdConfig() != null) {
			shield = adItemData.getAdConfig().getAutoSkipShield();
		}

		// Interactive mode registers only interactiveJs, smart H5 mode registers JSInterface and
		// mAppWebAdClient, and with both flags off no bridge is added.
		if (mIsInteract) {
			addJavascriptInterface(interactiveJs, StringDecoder.pageUrl(new byte[]{}, 59));
		} else if (mSmartH5) {
			addJavascriptInterface(new JSInterface(this, shield), StringDecoder.pageUrl(new byte[]{}, 112));
			addJavascriptInterface(mAppWebAdClient, StringDecoder.pageUrl(new byte[]{}, 156));
		}

		setWebChromeClient(new HtmlWebChromeClient(context));
		setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String s, String s1, String s2, String s3,
					long l) {
				// Reports 1 when isClick() is false and 0 when it is true.
				ReportUtil.reportWebViewDownload(adItemData, mSourceAppend, !isClick() ? 1 : 0);
			}
		});

		// Each override lets the base client handle the event first; page finish goes to onFinish,
		// and both general and SSL errors go to onError.
		setWebViewClient(new HtmlWebViewClient(context, RewardWebView.this, RewardWebView.this, false, false, adItemData) {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (mCallback != null) {
					mCallback.onFinish(url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				if (mCallback != null) {
					mCallback.onError();
				}
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);
				if (mCallback != null) {
					mCallback.onError();
				}
			}
		});
	}

	/**
	 * Tries a deeplink first when one exists with status 1: success returns 1, and failure opens
	 * the app store, reports the error code and reason, and returns 2. Otherwise, when app info
	 * exists, it opens the installed app or the app store and records 1 or 2 in mClickResponse.
	 * Every path that does not return early returns -1, including the case with no deeplink and no
	 * app info, which does nothing.
	 */
	private int goApp(Analysis analysis) {
		AppAdInfo app = mAdItemData.getNormalAppInfo();
		Deeplink deepLink = mAdItemData.getNormalDeeplink();

		String sourceId = mAdItemData.getAdReportType();

		analysis.setSourceAppend(mSourceAppend).setInterfaceVersion(mUiVersion);
		// 优先走deeplink
		if (deepLink != null && 1 == deepLink.getStatus()) {

			DeeplinkBean deeplinkBean = CommonHelper.toDeeplink(mContext, mAdItemData, mBackUrlInfo, mUiVersion);
			if (deeplinkBean.isSuccess) {
				ReportUtil.reportAdDeepLink(mAdItemData, 0, 0, "", mSourceAppend, -1, -1, sourceId);
				return 1;
			} else {
				CommonHelper.toAppStore(getContext(), mAdItemData, analysis);
				ReportUtil.reportAdDeepLink(mAdItemData, 1, deeplinkBean.erroCode, deeplinkBean.reason, mSourceAppend, -1, -1, sourceId);
				return 2;
			}

		}

		// 普通应用信息检查
		if (app != null) {

			boolean installed = CommonHelper.isAppInstalled(getContext(), app.getAppPackage());

			if (installed) {
				LinkReportUtil.reportLinkAppStoreResponse(mAdItemData, EncryptedStrings.decryptString(new byte[]{}, 73), String.valueOf(mUiVersion));
				CommonHelper.openApp(getContext(), app.getAppPackage(), mAdItemData, mSourceAppend, String.valueOf(mRenderType), String.valueOf(mUiVersion));
				mClickResponse = 1;
			} else {
				CommonHelper.toAppStore(getContext(), mAdItemData, analysis);
				mClickResponse = 2;
			}
		}

		return -1;
	}


	/**
	 * 注入 H5 页面的 js 接口
	 */
	public final class JSInterface {

		private CommonWebView webView;
		private int autoSkipShield;

		public JSInterface(CommonWebView webView, int autoSkipShield) {
			this.webView = webView;
			this.autoSkipShield = autoSkipShield;
		}

		@JavascriptInterface
		public String getDownloadBtnStr() {
			// On any exception it logs the message and returns an empty string, so the page always
			// receives a string.
			try {
				return AdItemDataUtil.getBtnText(mContext, mAdItemData);
			} catch (Exception e) {
				VOpenLog.w(StringDecoder.pageUrl(new byte[]{}, 120), EncryptedStrings.decryptString(new byte[]{}, 177) + e.getMessage());
				return "";
			}
		}

		/**
		 * Returns without action when WebUtil.isEnableJump refuses. It registers the store
		 * callback before jumping so notifications from this click can be handled. Global ads go
		 * through globalHandler with fromWhere; other ads go through goApp, with auto-download
		 * taken from the compliance check. The click is reported with scene -1 and click area 2.
		 */
		@JavascriptInterface
		public void streamDownloadApp() {
			if (!WebUtil.isEnableJump(autoSkipShield, webView)) {
				return;
			}
			PartAppStoreNofityHandler.register(mAdItemData, appStoreNotifyCallback);
			mClickResponse = -1;
			boolean websiteAutoDownload = AdDownloadComplianceUtil.isWebsiteAutoDownload(mAdItemData);
			Analysis analysis = new Analysis()
					.setSourceAppend(mSourceAppend)
					.setRenderType(mRenderType)
					.setInterfaceVersion(mUiVersion)
					.setNative(RewardWebView.this);
			if (JumpUtil.isGlobal(mAdItemData)) {
				mClickResponse = JumpUtil.globalHandler(mContext, mAdItemData, fromWhere, analysis);
			} else {
				analysis.setAutoDownload(websiteAutoDownload);

				mClickResponse = goApp(analysis);
			}
			analysis.setClickResponse(mClickResponse)
					.setScene(-1)
					.setBtnClickArea(2)
					.setTriggerAction(Constants.TriggerAction.CLICK);
			reportClickEvent(analysis, EncryptedStrings.decryptString(new byte[]{}, 126));

		}

		/**
		 * Same flow as the version without arguments, except that the page supplies the click area
		 * and the auto-download flag.
		 */
		@JavascriptInterface
		public void streamDownloadApp(int btnClickArea, boolean auto) {
			if (!WebUtil.isEnableJump(autoSkipShield, webView)) {
				return;
			}
			PartAppStoreNofityHandler.register(mAdItemData, appStoreNotifyCallback);
			mClickResponse = -1;
			Analysis analysis = new Analysis()
					.setSourceAppend(mSourceAppend)
					.setRenderType(mRenderType)
					.setInterfaceVersion(mUiVersion)
					.setNative(RewardWebView.this);
			if (JumpUtil.isGlobal(mAdItemData)) {
				mClickResponse = JumpUtil.globalHandler(mContext, mAdItemData, fromWhere, analysis);
			} else {
				analysis.setAutoDownload(auto);
				mClickResponse = goApp(analysis);
			}
			analysis.setClickResponse(mClickResponse).setTriggerAction(Constants.TriggerAction.CLICK)
					.setScene(-1)
					.setBtnClickArea(btnClickArea);
			reportClickEvent(analysis, StringDecoder.pageUrl(new byte[]{}, 154));
		}
	}


	public void setFrom(int from) {
		this.fromWhere = from;
	}

	/**
	 * Stores the report context before initSetting and before loading, so the bridges and clients
	 * see this ad; data must not be null.
	 */
	public void setData(ADItemData data, String sourceAppend, BackUrlInfo mBackUrlInfo, int uiVersion, int renderType) {
		mAdItemData = data;
		this.mBackUrlInfo = mBackUrlInfo;
		mSourceAppend = sourceAppend;
		mRenderType = renderType;
		mUiVersion = uiVersion;
		initSetting(getContext(), data);

		if (mIsInteract) {
			if (data.getInteractInfo() != null && !TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
				// The interact page is loaded only when it has a non-empty URL; pause then marks
				// it hidden and stops ticks until resume, and the page is unmuted.
				loadUrl(data.getInteractInfo().getInteractUrl());
				pause();
				setMute(false);
			}

		} else if (mSmartH5) {
			String url = data.getLinkUrl();
			if (!TextUtils.isEmpty(url)) {
				HashMap<String, String> params = new HashMap<String, String>();
				// Portrait orientation adds one parameter value; any other orientation adds a
				// different pair.
				if (DensityUtils.getOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
					params.put(EncryptedStrings.decryptString(new byte[]{}, 191), EncryptedStrings.decryptString(new byte[]{}, 49));
				} else {
					params.put(StringDecoder.pageUrl(new byte[]{}, 53), EncryptedStrings.decryptString(new byte[]{}, 38));
				}

				url = UrlHelpers.addParams(url, params);
			}

			if (!TextUtils.isEmpty(url)) {
				// The preload flag is set and the display notice sent before the page URL loads;
				// an empty link URL loads nothing.
				setPreloadFlag(1);
				notifyPageDisplay();
				loadUrl(url);
			}
		}

	}


	/**
	 * Does nothing without ad data. The click comes from page script and has no touch point, so
	 * every coordinate is -999 in both the third-party report and the Analysis. The interface
	 * version is set to 1 whatever mUiVersion is, and the current button-text status goes with the
	 * click report.
	 */
	private void reportClickEvent(Analysis analysis, String sessionData) {
		if (mAdItemData == null) {
			return;
		}
		ThirdReportUtil.reportAdThirdPartyEvent(mAdItemData, Constants.AdEventType.CLICK,
				-999, -999, -999, -999,
				-999, -999, -999, -999,
				mSourceAppend, analysis.triggerAction);

		analysis.setRawX(-999).setRawY(-999)
				.setX(-999).setY(-999)
				.setClickResponse(mClickResponse)
				.setSourceAppend(mSourceAppend)
				.setAdType(mAdItemData.getAdReportType())
				.setInterfaceVersion(1);

		String source = ParserField.MediaSource.VIVO + "";

		int newToken = AdItemDataUtil.getBtnTextStatus(mContext, mAdItemData);

		ReportUtil.reportVideoAdClick(mAdItemData, newToken, analysis, source, false, sessionData);
	}

	public void setWebCallback(RewardWebViewCallback callback) {
		mCallback = callback;
	}

	/**
	 * This and the following IView methods delegate directly to the View's own measure and layout
	 * methods.
	 */
	@Override
	public int getComMeasuredHeight() {
		return getMeasuredHeight();
	}

	@Override
	public int getComMeasuredWidth() {
		return getMeasuredWidth();
	}

	@Override
	public void comLayout(int l, int t, int r, int b) {
		layout(l, t, r, b);
	}

	@Override
	public void onComLayout(boolean changed, int l, int t, int r, int b) {
		onLayout(changed, l, t, r, b);
	}

	/**
	 * Loads a fixed URL string, and only in smart H5 mode.
	 */
	public void notifyPageDisplay() {
		if (mSmartH5) {
			loadUrl(StringDecoder.pageUrl(new byte[]{}, 190));
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (null != viewTreeObserver) {
			viewTreeObserver.addOnWindowFocusChangeListener(onWindowFocusChangeListener);
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		removeListener();
	}

	private void removeListener() {
		ViewTreeObserver viewTreeObserver = getViewTreeObserver();
		if (null != viewTreeObserver) {
			viewTreeObserver.removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
		}
	}

	@Override
	public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
		measure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Removes three named bridges, detaches the view from its parent and drops the focus listener.
	 * It then cancels and clears the handler so no tick outlives the view, and calls super.destroy
	 * last.
	 */
	@Override
	public void destroy() {
		removeJavascriptInterface(StringDecoder.pageUrl(new byte[]{}, 105));
		removeJavascriptInterface(EncryptedStrings.decryptString(new byte[]{}, 61));
		removeJavascriptInterface(StringDecoder.pageUrl(new byte[]{}, 30));
		if (getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) getParent();
			parent.removeView(this);
		}
		removeAllViews();
		removeListener();
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		super.destroy();
	}

	/**
	 * In interactive mode it cancels pending ticks and tells the page it is hidden; in the other
	 * mode it only clears isResume.
	 */
	public void pause() {
		if (mIsInteract) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
			}
			isResume = false;
			visibilityChangeFunction(false);
		} else {
			isResume = false;
		}
	}

	/**
	 * Removing pending callbacks before posting keeps repeated resumes from stacking loops; two
	 * resumes without it would call onProgress twice a second. The first tick comes after 1000 ms.
	 */
	public void resume() {

		if (mIsInteract) {
			if (handler != null) {
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(runnable, 1000);
			}

			isResume = true;
			visibilityChangeFunction(true);
		} else {
			isResume = true;
		}
	}

	/**
	 * Clears the handler but keeps the WebView, so a later resume in interactive mode updates
	 * state and the page but schedules no progress ticks.
	 */
	public void stop() {
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}


	/**
	 * Has no effect outside interactive mode. It builds a two-key JSON object and places it
	 * between a fixed prefix and suffix for loadUrl; a JSONException is only printed and the
	 * string is still sent.
	 */
	public void visibilityChangeFunction(boolean isVisible) {
		if (mIsInteract) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(EncryptedStrings.decryptString(new byte[]{}, 20), StringDecoder.pageUrl(new byte[]{}, 163));
				jsonObject.put(EncryptedStrings.decryptString(new byte[]{}, 221), isVisible);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonStr = jsonObject.toString();
			loadUrl(StringDecoder.pageUrl(new byte[]{}, 104) + jsonStr + EncryptedStrings.decryptString(new byte[]{}, 83));
		}
	}

	/**
	 * Follows the same pattern as visibilityChangeFunction, with the mute flag as the second
	 * value.
	 */
	public void setMute(boolean mute) {
		if (mIsInteract) {
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 195), EncryptedStrings.decryptString(new byte[]{}, 93));
				jsonObject.put(StringDecoder.pageUrl(new byte[]{}, 242), mute);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String jsonStr = jsonObject.toString();
			loadUrl(EncryptedStrings.decryptString(new byte[]{}, 174) + jsonStr + EncryptedStrings.decryptString(new byte[]{}, 24));
		}
	}

	/**
	 * Forwarded to the client only in smart H5 mode; in interactive mode it is ignored.
	 */
	public void setPreloadFlag(int flag) {
		if (mSmartH5) {
			mAppWebAdClient.setPreloadFlag(flag);
		}
	}
}
