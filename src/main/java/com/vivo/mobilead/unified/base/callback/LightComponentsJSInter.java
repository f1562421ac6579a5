/*
 * Exposes methods that page JavaScript can call once this object is added to a WebView as a
 * JavaScript interface. A click, a close or a load-finished event is forwarded to the listener
 * given to the constructor, and a debug line is then logged. Android runs such methods on a
 * WebView background thread rather than the main thread, so the listener is also called there.
 */
package com.vivo.mobilead.unified.base.callback;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.view.reward.web.LightComponentsWebView;
import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

/**
 * js 回调
 */
public class LightComponentsJSInter {
	private static final String TAG = null;

	private Context mContext;
	private LightComponentsWebView lightComponentsWebView;
	private LightComponentsListener mLightComponentsListener;

	/**
	 * The listener may be null. In that case every callback skips forwarding but still logs.
	 */
	public LightComponentsJSInter(Context mContext, LightComponentsWebView lightComponentsWebView, LightComponentsListener lightComponentsListener) {
		this.mContext = mContext;
		this.lightComponentsWebView = lightComponentsWebView;
		this.mLightComponentsListener = lightComponentsListener;
	}

	// 点击上报
	@JavascriptInterface
	public void commonClick(int clickArea) {
		if (mLightComponentsListener != null) {
			// A new Analysis is built from the web view on every click and passed to the listener
			// along with the click area supplied by the page.
			Analysis analysis = new Analysis().setNative(lightComponentsWebView);
			mLightComponentsListener.commonClick(clickArea, analysis);
		}
		VADLog.d(EncryptedStrings.decryptString(new byte[] {  }, 28), StringDecoder.decode(new byte[] {  }, 135)+ clickArea);
	}


	@JavascriptInterface
	public void onClose() {
		if (mLightComponentsListener != null){
			mLightComponentsListener.onClose();
		}
		VADLog.d(EncryptedStrings.decryptString(new byte[] {  }, 86), StringDecoder.decode(new byte[] {  }, 148));
	}

	@JavascriptInterface
	public void onLoadFinish() {
		if (mLightComponentsListener != null){
			mLightComponentsListener.onLoadFinish();
		}
		VADLog.d(StringDecoder.decode(new byte[] {  }, 206), EncryptedStrings.decryptString(new byte[] {  }, 223));
	}
}
