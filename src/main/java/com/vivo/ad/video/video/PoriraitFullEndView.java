/*
 * Builds a portrait full-screen end card on a white background. A vertical LinearLayout stacks a
 * fixed-height cropped image above a VideoEndView that takes all remaining height, a text close
 * button sits at top right, and an EndingElementView is pinned to the bottom. The feedback logo is
 * not created during construction; setAdTag creates and adds it each time it is called. As in the
 * landscape variant, onTouchEvent records the last lift position, which the background click
 * listener packs into an Analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class PoriraitFullEndView extends RelativeLayout implements IFullEndView, S3View {
    private TextView mCloseView;
    private ImageView mIvBg;
    private LinearLayout mLlVideo;
    private VideoEndView mVideoEndView;
    private EndingElementView endingElementView;

    /**
     * Stays null until setAdTag runs, and is reassigned to a new view on each call.
     */
    private UnifiedFeedBackView feedBackView;

    /*background*/
    /**
     * 背景图片的高度
     */
    private static final int BG_HEIGHT = 203;

    /**
     * 内边距
     */
    private static final int PADDING = 34;
    /**
     * 关闭按钮字体大小
     */
    private static final int CLOSE_TEXT_SIZE = 18;
    /**
     * 关闭按钮背景颜色
     */
    private static final String CLOSE_BG_COLOR = null;
    /**
     * 关闭按钮间距
     */
    private static final int CLOSE_MARGIN = 15;
    /**
     * 关闭按钮横向内边距
     */
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    /**
     * 关闭按钮竖向内边距
     */
    private static final int CLOSE_PADDING_VERTICAL = 7;
    /**
     * 关闭按钮背景圆角半径
     */
    private static final int CLOSE_RADIUS = 18;
    /*ad tag*/
    /**
     * ad tag view距离左侧和顶部的距离
     */
    private static final int AD_TAG_MARGIN = 20;
    /**
     * ad tag内边距
     */
    private static final int AD_TAG_PADDING = 5;
    /**
     * ad tag配色
     */
    private static final String AD_TAG_BG_COLOR = null;
    /*mVideoEndView*/

    /**
     * 标题距离上方的距离
     */
    private static final int TITLE_TOP = 12;
    /**
     * 标题的字体大小
     */
    private static final int TITLE_TEXT_SIZE = 20;

    /**
     * 描述距离上方的距离
     */
    private static final int DESC_TOP = 4;
    /**
     * 描述的文字大小
     */
    private static final int DESC_TEXT_SIZE = 14;

    /**
     * 星星下载量字体大小
     */
    private static final int DOWNLOAD_TEXT_SIZE = 13;

    /**
     * 星星下载量距离上方的距离
     */
    private static final int SCORE_TOP = 27;
    /**
     * 星星的宽度
     */
    private static final int STAR_WIDTH = 13;
    /**
     * 星星的高度
     */
    private static final int STAR_HEIGHT = 14;

    /**
     * 安装按钮的高度
     */
    private static final int INSTALL_HEIGHT = 33;
    /**
     * 安装按钮距离上方的距离
     */
    private static final int INSTALL_TOP = 15;
    /**
     * 安装按钮的宽度
     */
    private static final int INSTALL_WIDTH = 167;
    private String textC = StringDecoder.pageUrl(new byte[]{}, 3);
    private String textD = StringDecoder.pageUrl(new byte[]{}, 126);
    private String textE = EncryptedStrings.decryptString(new byte[]{}, 217);
    /**
     * Last ACTION_UP position relative to this view and to the screen, read by the background
     * click listener. The values stay zero until the first lift.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    public PoriraitFullEndView(Context context) {
        this(context, null);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children must exist before any setter runs, because setters such as setBg and
        // setTitle use them without null checks.
        initView(context);
    }

    private void initView(Context context) {
        //ContainerView
        mLlVideo = new LinearLayout(context);
        LayoutParams rlVideoViewLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mLlVideo.setOrientation(LinearLayout.VERTICAL);
        mLlVideo.setLayoutParams(rlVideoViewLp);

        // White shows wherever the stacked content does not paint, for example behind the image
        // when setBg receives null.
        this.setBackgroundColor(Color.WHITE);

        //背景图片
        mIvBg = new ImageView(context);
        LinearLayout.LayoutParams ivBackLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, BG_HEIGHT));
        mIvBg.setLayoutParams(ivBackLp);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);


        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));

        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        // The 34 dp of horizontal padding on each side narrows the panel's content but leaves its
        // height untouched.
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0,
                DensityUtils.dip2px(context, PADDING), 0);

        // A height of 0 with weight 1 makes the panel take whatever the 203 dp image leaves. For
        // example, in a 700 dp tall layout the panel gets 497 dp.
        LinearLayout.LayoutParams videoEndViewLP = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);
        videoEndViewLP.weight = 1;
        mVideoEndView.setLayoutParams(videoEndViewLP);

        mLlVideo.addView(mIvBg);
        mLlVideo.addView(mVideoEndView);


        //close
        mCloseView = new TextView(getContext());
        // The text size is given in dp rather than sp, so the label does not grow with the system
        // font-scale setting.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(EncryptedStrings.decryptString(new byte[]{}, 201));
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));

        // DynamicUtil supplies the rounded background with an 18 dp corner radius, drawn behind
        // the 16 dp horizontal and 7 dp vertical padding.
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS, StringDecoder.pageUrl(new byte[]{}, 41)));
        LayoutParams closeTvLP = new LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The button wraps its text plus padding and sits 15 dp from the top and right edges.
        closeTvLP.addRule(ALIGN_PARENT_RIGHT);
        closeTvLP.addRule(ALIGN_PARENT_TOP);
        closeTvLP.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeTvLP.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeTvLP);


        endingElementView = new EndingElementView(context);
        LayoutParams stLayoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getContext(), 23.0F);
        stLayoutParams.leftMargin = margin;
        stLayoutParams.rightMargin = margin;
        stLayoutParams.bottomMargin = margin;
        stLayoutParams.addRule(ALIGN_PARENT_BOTTOM);
        stLayoutParams.addRule(CENTER_HORIZONTAL);

        // Later children draw above earlier ones, so the close button and bottom element overlay
        // the stacked image and panel.
        addView(mLlVideo);
        addView(mCloseView);
        addView(endingElementView,stLayoutParams);
    }


    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 设置闭屏按钮的点击监听
     */
    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }


    @Override
    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Analysis is built before the null check. Any exception from NativeManager is
                // swallowed, and the empty Analysis is delivered instead.
                Analysis analysis = new Analysis();
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).
                            setArea(NativeManager.from().getArea(v)).
                            setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable throwable) {
                }
                // A null listener silently ignores background clicks, while the view itself stays
                // clickable.
                if(onViewClickListener!=null){
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        // The same listener also receives taps on the panel's icon.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBg(Bitmap bg) {
        // The bitmap goes straight to the image view. Null clears the image and lets the white
        // background show through the 203 dp strip.
        mIvBg.setImageBitmap(bg);

    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);

    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setDownloadCount(String count) {
        mVideoEndView.setDownloadCount(count);
    }

    @Override
    public void setBtnText(ADItemData ad) {
        mVideoEndView.setBtnText(ad);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onViewClickListener) {
        mVideoEndView.setBtnClick(onViewClickListener);
    }


    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] bytes, File file) {
        mVideoEndView.setIconGif(bytes, file);
    }

    @Override
    public void setAppElement(ADItemData adItem, boolean isMute, String currentTime) {
        if (endingElementView != null) {
            endingElementView.setDataBg(adItem, isMute,currentTime);
        }
    }

    @Override
    public void setScoreState(boolean visible) {
        mVideoEndView.setLlScoreState(visible);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData ad, String inputCoupon) {
        // The third argument is true here, while the landscape end view passes false for the same
        // call.
        mVideoEndView.setVideoEndViewECommerce(ad,inputCoupon,true);
    }

    @Override
    public void setAdTag(String tagImageUrl, String clickUrl, String logoAdName) {
        // The portrait card shows the ad tag through a feedback view built from these three
        // values, instead of a fixed tag child created in initView.
        showFeedbackLogo(tagImageUrl, clickUrl, logoAdName);
    }


    public void showFeedbackLogo(String tagImageUrl, String clickUrl, String logoAdName) {
        // A new feedback view is built and added on every call, so calling setAdTag twice leaves
        // two views stacked at the same spot.
        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), tagImageUrl, clickUrl, logoAdName).getSimpleView();
        LayoutParams searchEntraceLayoutParams = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        searchEntraceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        searchEntraceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // The feedback view is placed 20 dp from the left and top edges, and is added last so it
        // draws above the close button and the bottom element.
        searchEntraceLayoutParams.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        searchEntraceLayoutParams.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        addView(feedBackView, searchEntraceLayoutParams);
    }
}
