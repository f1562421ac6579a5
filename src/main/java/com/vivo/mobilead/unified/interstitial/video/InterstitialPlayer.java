/*
 * Lays out a full-screen interstitial video on a black background: the video fills the view and a
 * countdown sits top right. The owner's later calls add the cover, bottom banner, feedback tag,
 * light component and end card. Touch-down coordinates captured in dispatchTouchEvent go with each
 * click. Every click passes through click(), which drops it while intercept is set and otherwise
 * sends it to the InterstitialMediaCallback. setData must run before the show methods, since each
 * reads adItemData. The light-component and feedback listeners must be set before the calls that
 * build those views. showEndView releases the video and replaces everything with the end card.
 */
package com.vivo.mobilead.unified.interstitial.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.DialogEndView;
import com.vivo.ad.video.video.IFullEndView;
import com.vivo.ad.video.video.LandscapeFullEndView;
import com.vivo.ad.video.video.PoriraitFullEndView;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.extendvideo.IMediaCallback;
import com.vivo.mobilead.extendvideo.VVideoView;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.video.VideoProxyManager;

import java.io.File;

/**
 * The screen of a full-screen interstitial video: the ad's video (or its cover first, tapped to play) with the
 * seconds left, the bottom banner, the feedback tag, and the end card once the video ended; it tells its callback
 * the video's states, the clicks (video, banner, end card) and the close.
 */
@SuppressLint("ViewConstructor")
public class InterstitialPlayer extends RelativeLayout {

    /** The video's states and the screen's clicks and close. */
    public interface InterstitialMediaCallback extends IMediaCallback {
        void onVideoPrepared();

        /**
         * isVideoClick separates a tap on the video from a tap on the banner and end-card widgets.
         * isLight is false for every click sent from this class.
         */
        void onAdClick(View view, Analysis analysis, boolean isVideoClick, boolean isLight);

        void onAdClose();

        /** Once a second while playing: the seconds played. */
        void timeTick(int seconds);
    }

    private final Activity activity;
    private final String sourceAppend;
    private final VVideoView videoView;
    private final TextView secondsView;
    /**
     * Fixed at construction, so a later rotation does not change the banner, end card or material
     * style chosen from it.
     */
    private final boolean landscape;
    private ADItemData adItemData;
    private InterstitialMediaCallback callback;
    private LightComponentsListener lightComponentsListener;
    private DialogInterface.OnShowListener feedBackShowListener;
    private DialogInterface.OnDismissListener feedBackDismissListener;
    private ImageView previewView;
    private CommonWebView lightView;
    /**
     * While true, click() drops every click; destroyLightComponentsWebView clears it.
     */
    private boolean intercept;
    private int rawX, rawY, x, y;

    public InterstitialPlayer(Activity activity, String sourceAppend) {
        super(activity);
        this.activity = activity;
        this.sourceAppend = sourceAppend;
        // An orientation value of 2 counts as landscape.
        landscape = DensityUtils.getOrientation(activity) == 2;
        setBackgroundColor(Color.BLACK);
        videoView = new VVideoView(activity);
        videoView.setMediaCallback(mediaCallback);
        videoView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A video tap is sent with area 7 and isVideoClick true.
                click(v, Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).setArea(7), true);
            }
        });
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        secondsView = new TextView(activity);
        secondsView.setTextColor(Color.WHITE);
        secondsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        int margin = DensityUtils.dip2px(activity, 16);
        secondsView.setPadding(margin, margin, margin, margin);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(secondsView, params);
    }

    private final IMediaCallback mediaCallback = new IMediaCallback() {
        @Override
        public void onVideoStart() {
            // onVideoPrepared goes out just before each onVideoStart; both are skipped while no
            // callback is set.
            if (callback != null) {
                callback.onVideoPrepared();
                callback.onVideoStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (callback != null) {
                callback.onVideoPause();
            }
        }

        @Override
        public void onVideoResume() {
            if (callback != null) {
                callback.onVideoResume();
            }
        }

        @Override
        public void onVideoCompletion() {
            // At the end the countdown is blanked rather than left at 0.
            secondsView.setText("");
            if (callback != null) {
                callback.onVideoCompletion();
            }
        }

        @Override
        public void onVideoError(int what, int extra, String msg) {
            if (callback != null) {
                callback.onVideoError(what, extra, msg);
            }
        }

        @Override
        public void onProgress(long position, long duration) {
            // Seconds left, rounded down and never negative. For example, duration 15000 ms at
            // position 3400 ms shows 11 (11600 / 1000 in long division), and timeTick then gets 3.
            secondsView.setText(String.valueOf(Math.max(0, (duration - position) / 1000)));
            if (callback != null) {
                callback.onProgress(position, duration);
                // Sent with every progress update, not only when the second changes.
                callback.timeTick((int) (position / 1000));
            }
        }

        @Override
        public void onRenderedFirstFrame() {
            if (callback != null) {
                callback.onRenderedFirstFrame();
            }
        }

        @Override
        public void netWorkReceiver(int netWorkType) {
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Recorded on ACTION_DOWN ahead of the children, so any click on this screen reports where
        // the finger went down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void click(View view, Analysis analysis, boolean isVideoClick) {
        // Nothing is sent while intercept is set or before setCallback.
        if (!intercept && callback != null) {
            callback.onAdClick(view, analysis, isVideoClick, false);
        }
    }

    /**
     * Builds the widget listener for the banner and end card: it stamps the button-click area and
     * the auto-download flag on the widget's Analysis and sends the click as a non-video click.
     */
    private OnADWidgetItemClickListener clickOf(final int btnClickArea, final boolean autoDownload) {
        return new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View view, Analysis analysis) {
                click(view, analysis.setBtnClickArea(btnClickArea).setAutoDownload(autoDownload), false);
            }
        };
    }

    public void setData(ADItemData adItemData) {
        this.adItemData = adItemData;
        videoView.setVideoPath(adItemData.getVideo().getVideoUrl(), adItemData.getPositionId(), adItemData.getRequestID(),
                FPSetting.getInstance().getVideoOptFlag() && VideoProxyManager.getProxy() != null);
        StyleData styleData = adItemData.getStyleData();
        // A light component is built only for show style 1 with a non-empty widget URL, and it is
        // not added to the screen until showLightComponentsWebView.
        if (styleData != null && styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl())) {
            // lightComponentsListener is read here, so setLightComponentsListener must come before
            // setData to reach this component.
            lightView = ViewUtils.getLightInteractiveComponents(activity, adItemData, styleData.getH5WidgetUrl(), sourceAppend,
                    lightComponentsListener);
        }
    }

    public void setCallback(InterstitialMediaCallback callback) {
        this.callback = callback;
    }

    public void start() {
        // Starting from the cover removes the cover first so the video can be seen.
        if (previewView != null) {
            removeView(previewView);
            previewView = null;
        }
        // prepare() begins playback; the player's onVideoStart then reaches the callback.
        videoView.prepare();
    }

    /** The video's cover, over the video until it is tapped (the video is not played on a mobile network). */
    public void showPreViews() {
        previewView = new ImageView(activity);
        previewView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Needs setData first; the cover bitmap comes from MaterialHelper by the video's preview
        // URL.
        previewView.setImageBitmap(MaterialHelper.from().getBitmap(adItemData.getVideo().getPreviewImgUrl()));
        previewView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
            }
        });
        // Index 1 puts the cover above the video (index 0) and below the countdown, which moves to
        // index 2.
        addView(previewView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The app banner at the bottom: its body and its button are clicks on the ad. */
    public void showBottomBanner(String btnText, PrivacyPermissionDialog.OnDialogListener dialogListener, String sourceAppend) {
        VBannerView banner = new VBannerView(activity, landscape);
        banner.render(adItemData, landscape, Color.BLACK);
        banner.setBtnText(btnText);
        banner.renderFiveElement(adItemData, dialogListener, sourceAppend);
        // Clicks on the banner body go out with area 1 and clicks on its button with area 2;
        // neither sets auto-download.
        banner.setBgClick(clickOf(1, false));
        banner.setBtnClick(clickOf(2, false));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        // Added after the video and the countdown, so it draws above them along the bottom.
        addView(banner, params);
    }

    public void setFeedBackShowListener(DialogInterface.OnShowListener listener) {
        feedBackShowListener = listener;
    }

    public void setFeedBackDismissListener(DialogInterface.OnDismissListener listener) {
        feedBackDismissListener = listener;
    }

    /** The ad tag with the feedback entry, at the top left. */
    public void showFeedbackTagNew() {
        // The show and dismiss listeners are read here, so their setters must run first; otherwise
        // the view gets whatever they held, possibly null.
        UnifiedFeedBackView feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(activity, adItemData, sourceAppend)
                .setOnShowListener(feedBackShowListener).setOnDismissListener(feedBackDismissListener).getView();
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(feedBackView, params);
    }

    /** The end card in place of the video: the app's card (full screen) for an app ad with a score, else a dialog card. */
    public void showEndView(Bitmap bg, Bitmap logo, String title, String desc, float score, String downloadTimes,
                            ADItemData adItemData, String adLogo, String adText, String tag, boolean isClickable,
                            boolean isAutoDownload, boolean isAutoDownloadForBtn, String iconUrl) {
        // The video is released and every child removed, including the banner, countdown, feedback
        // tag and light component, before the card goes in.
        videoView.release();
        removeAllViews();
        // A negative score picks the dialog card (score -1, for example). A score of 0 or more
        // picks the full card for the orientation fixed at construction, and also turns on the app
        // element, the score and the download count.
        final IFullEndView endView = score < 0 ? new DialogEndView(activity)
                : landscape ? new LandscapeFullEndView(activity) : new PoriraitFullEndView(activity);
        endView.setAppElement(adItemData, score >= 0, sourceAppend);
        endView.setBg(bg);
        endView.setAdTag(adLogo, adText, tag);
        endView.setIcon(logo);
        // With no logo bitmap, the icon is fetched from iconUrl; an empty or null URL leaves the
        // icon as already set.
        if (logo == null && !TextUtils.isEmpty(iconUrl)) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String url, final byte[] gifData, final File gifFile) {
                    // post() queues setIconGif on this view's UI thread, whichever thread the
                    // loader calls back on.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            endView.setIconGif(gifData, gifFile);
                        }
                    });
                }
            });
        }
        endView.setTitle(title);
        endView.setDesc(desc);
        endView.setScoreState(score >= 0);
        if (score >= 0) {
            endView.setScore(score);
            endView.setDownloadCount(downloadTimes);
        }
        endView.setBtnText(adItemData);
        // The card's button uses area 2, like the banner button, with its own auto-download flag.
        endView.setBtnClick(clickOf(2, isAutoDownloadForBtn));
        // The card's background takes clicks only when isClickable is true, and sends them with
        // area 3.
        if (isClickable) {
            endView.setBgClick(clickOf(3, isAutoDownload));
        }
        endView.setCloseClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close skips click(), so intercept does not block it.
                if (callback != null) {
                    callback.onAdClose();
                }
            }
        });
        addView(endView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void onPause() {
        videoView.pause();
    }

    public void onResume() {
        videoView.resume();
    }

    public void onDestroy() {
        // Releases only the video; a light component still held stays until
        // destroyLightComponentsWebView.
        videoView.release();
    }

    /** The back key does not leave the video; the screen says nothing more. */
    public void showBackPressedToast() {
    }

    public int getDuration() {
        return videoView.getDuration();
    }

    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    /** The screen's orientation the reports carry: 1 portrait, 2 landscape. */
    public int getMaterialStyle() {
        return landscape ? 2 : 1;
    }

    /** Clicks on the screen are not taken while a light component is over it. */
    public void interceptAction(boolean intercept) {
        this.intercept = intercept;
    }

    public void setLightComponentsListener(LightComponentsListener listener) {
        lightComponentsListener = listener;
    }

    /** The light interactive component over the video, where the ad's style has one; it loads from the start. */
    public CommonWebView getLightInteractiveComponents() {
        return lightView;
    }

    public void showLightComponentsWebView() {
        // The parent check keeps the component from being added twice, which addView would reject.
        if (lightView != null && lightView.getParent() == null) {
            addView(lightView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void destroyLightComponentsWebView() {
        if (lightView != null) {
            removeView(lightView);
            lightView.destroy();
            lightView = null;
        }
        // Clicks are taken again once the component is gone, even if interceptAction(true) was the
        // last call.
        intercept = false;
    }
}
