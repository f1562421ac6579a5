/*
 * Builds a landscape full-screen end card as a RelativeLayout. A stretched background image sits
 * under a dimming overlay, with a fixed-width info panel centred over it, a close icon at top
 * right, an ad tag at top left and an EndingElementView along the bottom. initView creates and
 * adds every child once, from the constructor, so the IFullEndView setters can use the children
 * without creating them; most setters forward data to the centred panel. onTouchEvent stores where
 * the last finger lifted, and the background click listener packs those coordinates into an
 * Analysis for the caller.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class LandscapeFullEndViewNew extends RelativeLayout implements IFullEndView, S3View {
    private ImageView mIvBg;
    private VideoEndViewPortrait mVideoEndView;
    private EndingElementView endingElementView;
    private ImageView mCloseView;
    private ADTagView adTagView;
    private String textC = EncryptedStrings.decryptString(new byte[]{}, 238);
    private String textD = EncryptedStrings.decryptString(new byte[]{}, 113);
    private String textE = EncryptedStrings.decryptString(new byte[]{}, 36);

    /**
     * 视频View的宽度
     */
    private static final int VIDEO_VIEW_WIDTH = 313;
    /**
     * 内边距
     */
    private static final int PADDING = 34;
    /**
     * 关闭按钮间距
     */
    private static final int CLOSE_MARGIN = 21;

    /*ad tag*/
    /**
     * ad tag view距离顶部的距离
     */
    private static final int AD_TAG_MARGIN_TOP = 29;
    /**
     * ad tag view距离左侧的距离
     */
    private static final int AD_TAG_MARGIN = 24;
    /*mVideoEndView details*/

    /**
     * 标题距离上方的距离
     */
    private static final int TITLE_TOP = 18;
    /**
     * 标题的字体大小
     */
    private static final int TITLE_TEXT_SIZE = 20;
    /**
     * 标题的字体颜色
     */
    private static final String TITLE_TEXT_COLOR = null;

    /**
     * 描述距离上方的距离
     */
    private static final int DESC_TOP = 4;
    /**
     * 描述的文字颜色
     */
    private static final String DESC_TEXT_COLOR = null;
    /**
     * 描述的文字大小
     */
    private static final int DESC_TEXT_SIZE = 14;

    /**
     * 星星下载量字体颜色
     */
    private static final String DOWNLOAD_TEXT_COLOR = null;
    /**
     * 星星下载量字体大小
     */
    private static final int DOWNLOAD_TEXT_SIZE = 13;

    /**
     * 星星下载量距离上方的距离
     */
    private static final int SCORE_TOP = 26;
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

    /**
     * ad tag的背景颜色
     */
    private static final String AD_TAG_BG_COLOR = null;

    /**
     * Position of the most recent ACTION_UP relative to this view (x, y) and to the screen (rawX,
     * rawY). The values stay zero until the first lift and are then overwritten on each lift, so a
     * click without a fresh lift reports the previous one.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    public LandscapeFullEndViewNew(Context context) {
        this(context, null);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor funnels here, so the children always exist before any setter runs;
        // setters such as setTitle and setCloseClick dereference them without null checks.
        initView(context);
    }

    private void initView(Context context) {
        //背景图片
        mIvBg = new ImageView(context);
        LayoutParams ivBackLp = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(ivBackLp);
        // FIT_XY stretches the bitmap to the full width and height of this view and ignores its
        // aspect ratio, so nothing is cropped.
        mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);


        mVideoEndView = new VideoEndViewPortrait(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(EncryptedStrings.decryptString(new byte[]{}, 186));
        mVideoEndView.setTitleTop(TITLE_TOP);

        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(EncryptedStrings.decryptString(new byte[]{}, 181));
        // Distances such as the description offset are converted from dp to pixels here before
        // being handed to the panel, while text sizes are passed as plain numbers.
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));

        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecoder.pageUrl(new byte[]{}, 98));
        mVideoEndView.setAppSizeTextColor(EncryptedStrings.decryptString(new byte[]{}, 202));
        Drawable downloadIcon = AssetsTool.getDrawable(context, StringDecoder.pageUrl(new byte[]{}, 233));
        // If the asset cannot be loaded, the panel keeps whatever download icon it already had,
        // and no bounds are set.
        if (downloadIcon != null) {
            // The drawable's own minimum width and intrinsic height are run through dip2px again,
            // so the icon's reported size is treated as dp and scaled to the screen density before
            // it is shown.
            downloadIcon.setBounds(0, 0, DensityUtils.dip2px(context, downloadIcon.getMinimumWidth()) ,
                    DensityUtils.dip2px(context, downloadIcon.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(downloadIcon);
        }

        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));

        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        // The 34 dp of padding on each side of the 313 dp wide panel leaves 313 - 68 = 245 dp for
        // the title, score and install button; vertical padding is zero.
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0,
                DensityUtils.dip2px(context, PADDING), 0);

        LayoutParams videoEndViewLP = new LayoutParams(
                DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),
                LayoutParams.MATCH_PARENT);
        // The panel fills the full height and is centred both ways, so equal strips of the
        // background show on its left and right.
        videoEndViewLP.addRule(CENTER_IN_PARENT);
        mVideoEndView.setLayoutParams(videoEndViewLP);

        mCloseView = new ImageView(getContext());
        Drawable closeDrawable = AssetsTool.getDrawable(context, StringDecoder.pageUrl(new byte[]{}, 202));
        mCloseView.setBackground(closeDrawable);
        // The close icon is a 40 dp square, inset 21 dp from the top and right edges.
        int closeIconSize = DensityUtils.dip2px(context, 40);
        LayoutParams closeTvLP = new LayoutParams(closeIconSize,closeIconSize);
        closeTvLP.addRule(ALIGN_PARENT_RIGHT);
        closeTvLP.addRule(ALIGN_PARENT_TOP);
        closeTvLP.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeTvLP.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeTvLP);

        adTagView = new ADTagView(getContext());
        int padding = DensityUtils.dip2px(context, 4);
        adTagView.setPadding(padding,0,padding,0);
        // The corner radius reuses the 4 dp padding value; the eight floats are the x and y radii
        // of the four corners, so all corners round equally.
        float radius = padding;
        // Color.parseColor throws IllegalArgumentException if the decoded string is not a colour
        // it recognises, which would abort construction of this view.
        adTagView.setTagBackground(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 152)),
                new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
        adTagView.setTextStyle(12, Color.WHITE);
        LayoutParams adTcLP = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        adTcLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTcLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTcLP.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        adTcLP.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);

        adTagView.setLayoutParams(adTcLP);

        // A full-size plain view at 40% alpha is placed between the background image and the panel
        // to dim the image behind the text.
        View top = new View(context);
        top.setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));

        top.setAlpha(0.4f);
        top.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 255)));

        endingElementView = new EndingElementView(getContext());
        RelativeLayout.LayoutParams stLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtils.dip2px(getContext(), 23.0F);
        stLayoutParams.leftMargin = margin;
        stLayoutParams.rightMargin = margin;
        stLayoutParams.bottomMargin = margin;
        stLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        stLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // The order of addView sets drawing order, because later children draw on top. The overlay
        // covers only the background, while the panel, close icon, tag and bottom element stay
        // above it.
        addView(mIvBg);
        addView(top);
        addView(mVideoEndView);
        addView(mCloseView);
        addView(adTagView);
        // The bottom element spans the full width minus 23 dp margins on the left, right and
        // bottom, and is pinned to the bottom edge.
        addView(endingElementView,stLayoutParams);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the lift is recorded. super.onTouchEvent then performs the click on that same
        // ACTION_UP, so the click listener sees this lift's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, clicks on the background are swallowed. The view is still
                // clickable because setOnClickListener makes it so.
                if (onViewClickListener != null) {
                    Analysis analysis = new Analysis();
                    // Any exception while building the Analysis is swallowed, and the listener
                    // still receives the empty Analysis created just above.
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).
                                setArea(NativeManager.from().getArea(v)).
                                setStoreParam(NativeManager.from().handlerJump(v));
                    } catch (Throwable throwable) {
                    }
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        // The same listener is also attached to the panel's icon, so icon taps and background taps
        // report through one callback.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBg(Bitmap bg) {
        // A recycled bitmap cannot be drawn, so it is treated like null: the image source is left
        // as it was and the background turns black.
        if (bg != null && !bg.isRecycled()) {
            mIvBg.setImageBitmap(bg);
        } else {
            mIvBg.setBackgroundColor(Color.BLACK);
        }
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
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setAppElement(ADItemData adItem, boolean isMute, String currentTime) {
        // endingElementView is always set by initView, so this check only guards against a later
        // change to construction.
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
        // The third argument is false here, while the portrait end view passes true for the same
        // call.
        mVideoEndView.setVideoEndViewECommerce(ad, inputCoupon,false);
    }

    @Override
    public void setAdTag(String tag, String clickUrl, String logUrl) {
        // The tag is first looked up as a bitmap through MaterialHelper. The click and log URLs go
        // straight to the tag view, and the final argument is false.
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(tag),clickUrl,logUrl,false);
    }

}
