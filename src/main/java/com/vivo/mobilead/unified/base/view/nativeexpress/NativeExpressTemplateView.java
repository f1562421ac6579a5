/*
 * Builds the vivo native express ad's layout in code and reports its lifecycle. The constructor
 * stacks one media view, the title and the summary in a vertical column, and pins a close label
 * over the column's top-end corner. Touches are recorded on release, so the column's click can
 * pass where the finger lifted. The first time the view is attached and visible it reports one
 * exposure, and each detach is passed to the detach listener.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.NativeVideoView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.util.AdDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.NetUtils;
import com.vivo.mobilead.util.appstore.DetachedListener;
import com.zf.mrzl.vivo.R;

/**
 * The vivo native express ad as the SDK lays it out: the ad's style when the server made one, else its video or
 * image, its title and summary, and a close button. It tells the wrap of its first showing, its clicks and when it
 * leaves the window.
 */
public class NativeExpressTemplateView extends BaseNativeExpressView {
    /**
     * Called at most once per view, from the post in onAttachedToWindow.
     */
    private final ExposureListener exposureListener;
    private final DetachedListener detachedListener;
    /**
     * Set on the first exposure, so later re-attaches do not report it again.
     */
    private boolean exposed;
    /**
     * Coordinates of the last ACTION_UP, local and on screen; they stay 0 until the first release.
     */
    private float x, y, rawX, rawY;

    public NativeExpressTemplateView(Context context, ADItemData adItemData, AdParams adParams, DynamicInfo dynamicInfo,
                                     View.OnClickListener closeListener, final OnADWidgetItemClickListener clickListener,
                                     ExposureListener exposureListener, DetachedListener detachedListener) {
        super(context);
        this.exposureListener = exposureListener;
        this.detachedListener = detachedListener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // A positive width in dp is converted to px, e.g. 300 dp at a density of 2 gives 600 px;
        // zero or less lets the column fill the parent.
        int width = adParams.getNativeExpressWidth() > 0 ? DensityUtils.dip2px(context, adParams.getNativeExpressWidth())
                : LayoutParams.MATCH_PARENT;
        String videoUrl = adItemData.getVideo() == null ? null : adItemData.getVideo().getVideoUrl();
        // The three branches exclude each other: a server-made view wins, a video is used only
        // when its URL is non-empty, otherwise the preview image is shown.
        if (dynamicInfo != null && dynamicInfo.getDynamicView() != null) {
            content.addView(dynamicInfo.getDynamicView());
        } else if (!TextUtils.isEmpty(videoUrl)) {
            NativeVideoView videoView = new NativeVideoView(context);
            videoView.setVideo(videoUrl);
            int policy = adParams.getVideoPolicy();
            // Policy 1 always starts playback; policy 0 starts only when the network type reads
            // 100; any other policy leaves the video stopped here.
            if (policy == 1 || (policy == 0 && NetUtils.getNetType(context) == 100)) {
                videoView.start();
            }
            // The video is full width and a fixed 180 dp high.
            content.addView(videoView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 180)));
        } else {
            AdGifView imageView = new AdGifView(context, 0);
            imageView.setImageBitmap(MaterialHelper.from().getBitmap(AdDataUtil.getNativePreviewImg(adItemData)));
            imageView.setAdjustViewBounds(true);
            // The image reports its own clicks straight to the click listener, apart from the
            // column's click below.
            imageView.setOnADWidgetClickListener(clickListener);
            content.addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        TextView title = new TextView(context);
        title.setText(AdDataUtil.getNativeExpressTitle(adItemData));
        content.addView(title);
        TextView summary = new TextView(context);
        summary.setText(AdDataUtil.getNativeSubTitle(adItemData));
        content.addView(summary);
        // Clicks on the column reach this listener only when no child has handled them first.
        content.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The floats from the last release are truncated to int. dispatchTouchEvent stores
                // them before the release is handled, so they are this click's coordinates.
                clickListener.onClick(v, Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y, false,
                        Constants.TriggerAction.CLICK));
            }
        });
        // The close label is added after the content, so it draws on top in the top-end corner.
        addView(content, new LayoutParams(width, LayoutParams.WRAP_CONTENT));
        TextView close = new TextView(context);
        close.setText(R.string.vivo_ad_close);
        close.setOnClickListener(closeListener);
        addView(close, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release is stored, and before super, so the click it triggers reads fresh
        // values.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x = ev.getX();
            y = ev.getY();
            rawX = ev.getRawX();
            rawY = ev.getRawY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted so the check runs after the view is attached and laid out; if the view is not
        // shown by then, nothing is reported until the next attach.
        post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && isShown()) {
                    exposed = true;
                    exposureListener.onExposure();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs on every detach, not only the first.
        detachedListener.onDetach();
    }
}
