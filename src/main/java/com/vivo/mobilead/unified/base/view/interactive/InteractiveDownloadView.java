/*
 * Builds a horizontal widget with an image on the left and a framed two-line label on the right,
 * and reports clicks on it together with where the finger lifted. onTouchEvent stores the raw and
 * view-local coordinates of each ACTION_UP. The click listener installed by the three-argument
 * constructor truncates those coordinates to ints, packs them into an Analysis and passes it to
 * the listener given through setDownloadListener. showOrHideTextView decides, from the ad data and
 * the device, whether the label shows install text or is hidden.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class InteractiveDownloadView extends LinearLayout implements S4View {

    /**
     * Position of the latest ACTION_UP, both on screen and relative to this view, read later by
     * the click handler.
     */
    private float rawX;
    private float rawY;
    private float x;
    private float y;

    private ImageView mImageView;
    private ViewGroup mTvLayout;
    private TextView mTextView;
    private String installTextKey = StringDecoder.decryptString(new byte[]{}, 35);
    private String webTextKey = StringDecoder.decryptString(new byte[]{}, 42);
    private String appointmentTextKey = StringDecoder.decryptString(new byte[]{}, 65);
    private OnADWidgetItemClickListener onClickListener;

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            x = event.getX();
            y = event.getY();
        }
        // The coordinates are stored before super.onTouchEvent, which is where the click is
        // triggered on release, so the click handler sees this gesture's position.
        return super.onTouchEvent(event);
    }

    public void setDownloadListener(OnADWidgetItemClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // Relies on mImageView, which only the two-argument constructor creates.
        mImageView.setScaleType(scaleType);
    }

    /**
     * 是否显示下载的提示
     */
    public void showOrHideTextView(ADItemData adItemData, Context context) {
        // On any device that isn't a vivo phone, the frame and the text are both hidden.
        if (SystemUtils.isVivoPhone()){
            if (adItemData != null){
                boolean isCanTvVisibility = false;
                String s = "";
                //不是网页广告，也不是快应用广告
                if (!adItemData.isWebAd() && !adItemData.isRpkAd()){
                    AppAdInfo appAdInfo = adItemData.getNormalAppInfo();
                    // A null app info checks an empty package name instead of failing.
                    isCanTvVisibility = CommonHelper.isAppInstalled(context, appAdInfo == null ? "" :
                            appAdInfo.getAppPackage());
                }
                // Text is chosen only for an app ad that is not installed and is not an
                // appointment ad. For example, an uninstalled app ad whose config passes isVivo
                // and has install text shows that text.
                if (!isCanTvVisibility && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()){
                    AdConfig adConfig = adItemData.getAdConfig();
                    if (AdItemDataUtil.isVivo(adConfig)
                            && adConfig != null){
                        s = adConfig.getInstallText();
                    }
                }
                // Empty or null text hides both views. This method never sets them back to
                // VISIBLE, so a view hidden by an earlier call stays hidden even when a later call
                // sets text.
                if (!TextUtils.isEmpty(s)) {
                    mTextView.setText(s);
                } else {
                    mTvLayout.setVisibility(GONE);
                    mTextView.setVisibility(GONE);
                }
            } else {
                mTvLayout.setVisibility(GONE);
                mTextView.setVisibility(GONE);
            }
        }else {
            mTvLayout.setVisibility(GONE);
            mTextView.setVisibility(GONE);
        }
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs) {
        // The three-argument constructor runs first, so the click listener exists before the
        // children are added.
        this(context, attrs, 0);
        setOrientation(LinearLayout.HORIZONTAL);
        mImageView = new ImageView(context);
        mImageView.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context,
                StringDecoder2.decryptString(new byte[]{}, 146))));
        // The image is 52 by 60 dp, and the text frame below uses the same 60 dp height so both
        // sit in one row.
        LayoutParams imgParams = new LayoutParams(DensityUtils.dp2px(context, 52.0F), DensityUtils.dp2px(context, 60.0F));
        addView(mImageView, imgParams);
        mTvLayout = new FrameLayout(context);
        // A 6 dp right padding keeps the text off the frame's right edge.
        mTvLayout.setPadding(0, 0, DensityUtils.dip2px(context, 6.0F), 0);
        mTvLayout.setBackground(new BitmapDrawable(context.getResources(), AssetsTool.getBitmap(context,
                StringDecoder.decryptString(new byte[]{}, 188))));
        LayoutParams tvLParams = new LayoutParams(LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(context, 60.0F));
        addView(mTvLayout, tvLParams);
        mTextView = new TextView(context);
        mTextView.setTextColor(ColorUtil.parseColor(StringDecoder.decryptString(new byte[]{}, 140)));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);
        // At most 36 dp wide with exactly two lines, so longer text wraps and the height stays
        // fixed at two lines.
        mTextView.setMaxWidth(DensityUtils.dip2px(context, 36.0F));
        mTextView.setLines(2);
        FrameLayout.LayoutParams textLParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textLParams.gravity = Gravity.CENTER;
        mTvLayout.addView(mTextView, textLParams);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Registered in the base constructor so that every constructor path gets click reporting.
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, clicks do nothing.
                if (onClickListener != null){
                    // The int casts truncate the float coordinates, so a rawX of 123.7 becomes
                    // 123.
                    Analysis analysis = Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y, true, Constants.TriggerAction.CLICK).setNative(v);
                    onClickListener.onClick(v, analysis);
                }
            }
        });
    }

}
