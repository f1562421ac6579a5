/*
 * Public entry point for loading and showing an exit float ad. loadAd runs at most once per
 * instance: it resolves a context, checks SDK initialization, creates a VivoExitFloatAdWrap and
 * starts its load, while repeat calls only send a link report. showAd is likewise one-shot and
 * forwards to the wrapper when one exists. Wrapper callbacks go through mVivoExitAdListener, which
 * forwards to the listener set by setAdListener and swallows its exceptions, so the listener may
 * be set after loadAd.
 */
package com.vivo.mobilead.unified.exitFloat;

import android.app.Activity;
import android.content.Context;

import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.util.LinkReportUtil;

import protect.protect.protect.strings.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class UnifiedVivoExitFloatAd {

    private BaseExitFloatAdWrap mFloatAdWrap;
    private Context mContext;
    private UnifiedVivoExitAdListener mAdListener;
    private String mAppPackage;
    /**
     * One-shot flags for showAd and loadAd; once set they are never cleared.
     */
    private volatile boolean mHasShow = false;
    private volatile boolean mHasLoad = false;

    public UnifiedVivoExitFloatAd(Context context) {
        mContext = context;
    }

    /**
     * Returns false until loadAd has created a wrapper, including after a context or
     * initialization failure.
     */
    public boolean isValid() {
        if (mFloatAdWrap != null) {
            return mFloatAdWrap.isValid();
        }
        return false;
    }

    /**
     * 加载广告
     */
    public void loadAd() {
        // A second call is only reported and ignored, even when the first call failed.
        if (mHasLoad) {
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, StringDecoder.decryptString(new byte[]{}, 232),
                    String.valueOf(1), String.valueOf(0), String.valueOf(5),
                    StringDecoder.decryptString(new byte[]{}, 177));
            return;
        }

        mHasLoad = true;

        if (mContext == null) {
            // Falls back to the helper's context when the constructor got null.
            mContext = VivoAdHelper.from().getContext();
        }

        mAppPackage = mContext != null ? mContext.getPackageName() : "";
        if (mContext == null) {
            // The failure is sent through the forwarding listener, so it reaches a client only if
            // setAdListener was called before loadAd.
            mVivoExitAdListener.onAdFailed(new VivoAdError(40211,
                    EncryptedStrings.decryptString(new byte[]{}, 199)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, EncryptedStrings.decryptString(new byte[]{}, 221),
                    String.valueOf(1), String.valueOf(0), String.valueOf(5),
                    StringDecoder.decryptString(new byte[]{}, 200));
            return;
        }

        // When not initialized the error 402111 is sent and the wrapper stays null, so the final
        // loadAd is skipped.
        if (VivoAdHelper.from().isInit()) {
            AdParams adParams = new AdParams.Builder("")
                    .build();
            //目前只有Vivo广告源
            mFloatAdWrap = new VivoExitFloatAdWrap(mContext, adParams, mVivoExitAdListener);
        } else {
            //未初始化
            mVivoExitAdListener.onAdFailed(new VivoAdError(402111,
                    StringDecoder.decryptString(new byte[]{}, 102)));
            LinkReportUtil.reportLinkLoadRequest("", mAppPackage, EncryptedStrings.decryptString(new byte[]{}, 184),
                    String.valueOf(1), String.valueOf(0), String.valueOf(5),
                    StringDecoder.decryptString(new byte[]{}, 49));
        }

        if (mFloatAdWrap != null) {
            mFloatAdWrap.loadAd();
        }
    }

    /**
     * 设置Listener
     *
     * @param adListener
     */
    public void setAdListener(UnifiedVivoExitAdListener adListener) {
        mAdListener = adListener;
    }

    /**
     * 展示退出浮层广告
     *
     * @param activity
     */
    public void showAd(Activity activity) {
        // mHasShow is set even with no wrapper, so calling showAd before loadAd uses up the single
        // show.
        if (mHasShow) {
            //避免重复展示
            return;
        }
        mHasShow = true;
        if (mFloatAdWrap != null) {
            mFloatAdWrap.showAd(activity);
        }
    }

    /**
     * Field initializers run before the constructor body, so this forwarder exists before loadAd
     * hands it to the wrapper; exceptions thrown by the client listener stop here.
     */
    private UnifiedVivoExitAdListener mVivoExitAdListener = new UnifiedVivoExitAdListener() {
        @Override
        public void onAdReady() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdReady();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdFailed(VivoAdError error) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdFailed(error);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdShow() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdShow();
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void onAdClick(int position) {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClick(position);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onAdClose() {
            try {
                if (mAdListener != null) {
                    mAdListener.onAdClose();
                }
            } catch (Exception e) {
            }

        }
    };
}
