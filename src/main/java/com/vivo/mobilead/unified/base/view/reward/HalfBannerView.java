/*
 * A half-screen ad card: an inner vertical root layout stacks an info view (icon, title,
 * description, rating row) above an install button, both built at construction. render fills them
 * from an ADItemData, and one of the setStyle methods adds an ending element view and sets the
 * background, padding and mode. The touch hooks record the last release point and stop drags from
 * counting as clicks; onClick hands that point to the listener inside an Analysis. Call a setStyle
 * method before render, because render refreshes an ending view only if one already exists.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.RetentionPopWinStyleConfig;
import com.vivo.ad.model.Video;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.video.video.HalfBannerInfoView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.unified.base.view.EndingElementView4;
import com.vivo.mobilead.unified.base.view.area.BannerBtnAdInstallView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class HalfBannerView extends LinearLayout implements View.OnClickListener, S1View {

    /**
     * Inner container that holds every child view and the style padding, so the outer view can
     * carry the gradient background on its own.
     */
    private LinearLayout mRootView;
    private HalfBannerInfoView mHalfBannerInfoView;
    private BannerBtnAdInstallView mAdInstallView;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;

    /**
     * Coordinates of the most recent ACTION_UP, relative to this view; mRawX and mRawY hold the
     * same point on screen. onClick reads all four.
     */
    private int mX = 0;
    private int mY = 0;
    private int mRawX = 0;
    private int mRawY = 0;
    private String mTitleString;
    private ADItemData mADItemData;
    private String mSourceAppend;


    private EndingElementView mEndingElementView;
    private EndingElementView4 mEndingElementView4;


    public HalfBannerView(Context context) {
        this(context, null);
    }

    public HalfBannerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here, so initView runs exactly once however the
     * view is made.
     */
    public HalfBannerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
    /**
     * The button spans the root's width. setStyle3 later replaces these 21.3dp/18dp margins with
     * 17dp/14dp by editing the same params object.
     */
    private void initADButton(LinearLayout parent) {
        mAdInstallView = new BannerBtnAdInstallView(getContext());
        mAdInstallView.setBtnBigger();
        mAdInstallView.setScrollClcikEnable(false);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(getContext(), 21.3f);
        layoutParams.bottomMargin = DensityUtils.dip2px(getContext(), 18f);
        parent.addView(mAdInstallView, layoutParams);
    }

    /**
     * The view listens to its own clicks, so a tap anywhere that no child consumes becomes a
     * background click that goes to the listener from setBgClick.
     */
    private void initView() {
        setId(ViewUtils.generateViewId());
        setOnClickListener(this);
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER_VERTICAL;
        mRootView.setLayoutParams(lp);
        mRootView.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mRootView);

        //添加内容
        mHalfBannerInfoView = new HalfBannerInfoView(getContext());
        RelativeLayout.LayoutParams infoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView.addView(mHalfBannerInfoView, infoLayoutParams);

        //按钮
        initADButton(mRootView);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the release point is kept, because that is where a click lands. dispatchTouchEvent
        // sees the event before any child, so the point is recorded even when a child such as the
        // button handles the tap.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            mRawX = (int) ev.getRawX();
            mRawY = (int) ev.getRawY();
            mX = (int) ev.getX();
            mY = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is registered on every attach and removes itself on its first pre-draw, so
        // the e-commerce mark is placed once per attach, using whatever data and title are set by
        // then.
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Also removed here in case the view is detached before it ever draws.
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
    }

    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            // Unregisters first to make this a one-shot pass; returning true lets the current
            // frame draw.
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            // 展示电商标记逻辑
            ADECommerceMarkUtils.setECommerceMark(getContext(), mADItemData, mHalfBannerInfoView.getTvTitle(),
                    mTitleString, mAdInstallView, HalfBannerView.this,
                    mHalfBannerMode == 1 ? DynamicUtil.HalfType.TOP : DynamicUtil.HalfType.LEFT, 2);
            return true;
        }
    };

    @Override
    public void onClick(View v) {
        // Clicks are dropped silently until setBgClick supplies a listener. The Analysis carries
        // the point saved by dispatchTouchEvent, so it reflects the release that caused this
        // click.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = Analysis
                    .defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setNative(v);
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {

    }

    private float mDownY;
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A release more than 1px vertically from the press is consumed and never reaches super,
        // so no click fires. For example, a press at y=100 and a release at y=103 differ by 3 and
        // are swallowed, while a release at y=100.5 becomes a click.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (Math.abs(ev.getY() - mDownY) > 1) {
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private String rewardText = EncryptedStrings.decryptString(new byte[] { }, 15);

    /**
     * Read by the pre-draw listener to choose where the e-commerce mark goes.
     */
    private int mHalfBannerMode = 1;

    private String firstText = StringDecoder.pageUrl(new byte[]{}, 76);

    private String secondText = EncryptedStrings.decryptString(new byte[] { }, 145);

    private String fourthText = EncryptedStrings.decryptString(new byte[] { }, 44);


    /**
     * Shows reward text only when the ad config's first click-reward style has a non-empty award
     * hint prefix; in every other case nothing changes. Note that it changes that config object in
     * place.
     */
    public void refreshMiddleText(ADItemData adItemData) {
        //中间文案
        String typeText = StringDecoder.pageUrl(new byte[]{}, 141);
        if (adItemData.getAdConfig() != null) {
            if (adItemData.getAdConfig().getClickRewardStyleList() != null) {
                List<RetentionPopWinStyleConfig> clickRewardStyleList = adItemData.getAdConfig().getClickRewardStyleList();
                if (clickRewardStyleList != null && clickRewardStyleList.size() > 0) {
                    RetentionPopWinStyleConfig config = clickRewardStyleList.get(0);
                    if (config != null) {
                        if (config.getAwardHintPrefix() != null && !config.getAwardHintPrefix().isEmpty()) {
                            if (adItemData.getNormalAppInfo() != null && adItemData.getAdConfig() != null) {
                                // When the advertised app is already installed, the default text
                                // is swapped and the shared config is rewritten (triggering
                                // behaviour 10 and a new prefix), so later readers of this config
                                // see the changed values.
                                if (CommonHelper.isAppInstalled(getContext(), adItemData.getNormalAppInfo().getAppPackage())) {
                                    typeText = EncryptedStrings.decryptString(new byte[]{}, 188);
                                    config.setTriggeringBehavior(10);
                                    config.setAwardHintPrefix(EncryptedStrings.decryptString(new byte[]{}, 119));
                                }
                            }
                            // Makes sure the reward text appears, so the indexOf below finds it.
                            if (!typeText.contains(rewardText)) {
                                typeText = typeText + rewardText;
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(typeText);
                            // The text is coloured in three spans: head [0, start), reward [start,
                            // start+2), tail [start+2, length). For example, a 10-character text
                            // with the reward at 6 gives 0–6, 6–8 and 8–10. The middle span always
                            // covers two characters, whatever the length of rewardText.
                            int validTextStart = typeText.indexOf(rewardText);
                            if (validTextStart != -1) {
                                ForegroundColorSpan headSpan = new ForegroundColorSpan(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 230)));
                                builder.setSpan(headSpan, 0, validTextStart, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan rewardSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 24)));
                                builder.setSpan(rewardSpan, validTextStart, validTextStart + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ForegroundColorSpan tailSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 193)));
                                builder.setSpan(tailSpan, validTextStart + 2, typeText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mHalfBannerInfoView.showRewardText(builder);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The data and source are saved before the video check, so the pre-draw mark logic still sees
     * them when render returns early because there is no video.
     */
    public void render(@NonNull ADItemData adItemData, String source) {
        mADItemData = adItemData;
        mSourceAppend = source;
        Video video = adItemData.getVideo();
        if (video == null) {
            return;
        }
        //标题
        mTitleString = video.getTitle();
        // Uses the app name instead of the video title only when the element check passes and app
        // info exists.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                mTitleString = normalAppInfo.getName();
            }
        }
        //文案
        String desc = video.getDesc();
        //预览图
        video.getPreviewImgUrl();
        //软件图标
        Bitmap iconBitmap = null;
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        String iconUrl = AdItemDataUtil.getIconUrl(adItemData);

        // Icons with this URL suffix are loaded asynchronously, and the loaded bytes or file go to
        // setIconGif on the UI thread through post. iconBitmap stays null, so setIcon(null) runs
        // first. Any other URL is fetched at once from MaterialHelper.
        if (!TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder.pageUrl(new byte[]{}, 100))) {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener(){
                @Override
                public void onSuccess(String url, byte[] gifdata, File file) {
                    super.onSuccess(url, gifdata, file);
                    post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mHalfBannerInfoView.setIconGif(gifdata, file);
                        }
                    });
                }
            });
        } else {
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        }


        mHalfBannerInfoView.setIcon(iconBitmap);
        mHalfBannerInfoView.setTitle(mTitleString);
        mHalfBannerInfoView.setDesc(desc);

        //计算展示六要素
        float score = -1;
        String downloadCount = "";
        long appSize = 0;
        if (normalAppInfo != null) {
            score = normalAppInfo.getScore();
            downloadCount = normalAppInfo.getDownloadCount();
            appSize = normalAppInfo.getSize();
        }

        // If the check fails, the whole element block is hidden whether or not app info exists.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            if (score == -1) {
                mHalfBannerInfoView.setLlScoreState(false);
            } else {
                mHalfBannerInfoView.setLlScoreState(true);
                mHalfBannerInfoView.setScore(score);
                mHalfBannerInfoView.setDownloadCount(downloadCount);
                mHalfBannerInfoView.setAppSize(appSize);
            }
        } else {
            mHalfBannerInfoView.hideSixElement();
        }

        //下载按钮
        setDownloadBtn(adItemData);

        //刷新背景图
        if (mEndingElementView != null) {
            mEndingElementView.setDataBg(adItemData, true, source);
        }
        if (mEndingElementView4 != null) {
            mEndingElementView4.setDataBg(adItemData, true ,source);
        }
    }


    /**
     * One listener serves both background clicks (through onClick) and icon clicks inside the info
     * view.
     */
    public void setBgClick(OnADWidgetItemClickListener listener) {
        mOnADWidgetClickListener = listener;
        if (mHalfBannerInfoView != null) {
            mHalfBannerInfoView.setIconClick(listener);
        }
    }

    /**
     * The button has its own listener, separate from the background one.
     */
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        if (mAdInstallView != null) {
            mAdInstallView.setOnAWClickListener(listener);
        }
    }

    /**
     * Lets the button set its own label from the ad data; render also calls this.
     */
    public void setDownloadBtn(ADItemData adItemData) {
        if (mAdInstallView != null) {
            mAdInstallView.setText(adItemData);
        }
    }

    /**
     * Adds an EndingElementView 18dp below the button, switches to mode 2 (mark on the LEFT), and
     * uses a top-to-bottom gradient with a 16 radius. The root gets 23.3dp side padding and no top
     * padding. Each call adds another ending view, so call it at most once.
     */
    public void setStyle103() {
        mEndingElementView = new EndingElementView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = DensityUtils.dip2px(getContext(), 18);
        mRootView.addView(mEndingElementView, lp);
        mHalfBannerMode = 2;
        mRootView.setGravity(Gravity.BOTTOM);
        Drawable drawable = DynamicUtil.getGradientTopLeftTopBottomDrawable(getContext(), 16, StringDecoder.pageUrl(new byte[]{}, 35));
        setBackground(drawable);
        int paddingH = DensityUtils.dip2px(getContext(), 23.3f);
        int paddingB = DensityUtils.dip2px(getContext(), 16f);
        mRootView.setPadding(paddingH, 0, paddingH, paddingB);

        TextView descView = mHalfBannerInfoView.getDescView();
        if (descView != null) {
            // The description is limited to one ellipsized line, at most 247dp wide.
            descView.setMaxWidth(DensityUtils.dip2px(getContext(), 247));
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }

        mEndingElementView.setRewardHalfBannerStyle103();
    }

    /**
     * Adds an EndingElementView4 directly below the button with no margin, keeps mode 1, and uses
     * a gradient with a 16 radius. It has the widest padding of the styles: 46.3dp at the sides
     * and 29.6dp at the top.
     */
    public void setStyle2() {
        mEndingElementView4 = new EndingElementView4(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView4, lp);
        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);

        Drawable drawable = DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16, StringDecoder.pageUrl(new byte[]{}, 78));
        setBackground(drawable);
        int paddingH = DensityUtils.dip2px(getContext(), 46.3f);
        int paddingT = DensityUtils.dip2px(getContext(), 29.6f);
        int paddingB = DensityUtils.dip2px(getContext(), 16f);
        mRootView.setPadding(paddingH, paddingT, paddingH, paddingB);
    }

    /**
     * Like setStyle2, but with an EndingElementView, a different gradient colour, 30dp side
     * padding and no top padding. It also tightens the button margins and keeps the description to
     * one line.
     */
    public void setStyle3() {
        mEndingElementView = new EndingElementView(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mRootView.addView(mEndingElementView, lp);
        mHalfBannerMode = 1;
        mRootView.setGravity(Gravity.BOTTOM);
        Drawable drawable = DynamicUtil.getGradientTopLeftTopRightDrawable(getContext(), 16, StringDecoder.pageUrl(new byte[]{}, 230));
        setBackground(drawable);
        int paddingH = DensityUtils.dip2px(getContext(), 30f);
        int paddingB = DensityUtils.dip2px(getContext(), 18f);
        mRootView.setPadding(paddingH, 0, paddingH, paddingB);

        // This cast holds because initADButton added the button to a LinearLayout with
        // LinearLayout params. The margins are edited in place on that object.
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams)mAdInstallView.getLayoutParams();
        lp2.topMargin = DensityUtils.dip2px(getContext(), 17f);
        lp2.bottomMargin = DensityUtils.dip2px(getContext(), 14f);


        TextView descView = mHalfBannerInfoView.getDescView();
        if (descView != null) {
            descView.setMaxLines(1);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setSingleLine();
        }
        mEndingElementView.setRewardHalfBannerStyle3();
    }
}
