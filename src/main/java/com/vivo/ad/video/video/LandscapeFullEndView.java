/*
 * Builds the landscape end screen of a full-screen video ad. A center-cropped background image
 * fills the view, a fixed-width panel on the right holds a VideoEndView with an EndingElementView2
 * over its bottom, and a close label sits at the top right. initView creates every child in the
 * constructor, so the interface setters can run any time afterwards, and most of them forward
 * straight to the VideoEndView. onTouchEvent stores the coordinates of the last release, and the
 * click listener installed by setBgClick reads them when it reports an Analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView2;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class LandscapeFullEndView extends RelativeLayout implements IFullEndView, S3View {

    private String extraText = StringDecoder.decryptString(new byte[]{}, 165);
    private String extraDesc = EncryptedStrings.decryptString(new byte[]{}, 107);
    private String extraTag = EncryptedStrings.decryptString(new byte[]{}, 82);
    private static final String CLOSE_BG_COLOR = null;
    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR =
            null;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_RADIUS = 18;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int VIDEO_VIEW_WIDTH = 313;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;
    private static final int INSTALL_TOP = 15;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;
    private static final int SCORE_TOP = 27;
    private static final int PADDING = 34;

    private ImageView mIvBg;
    private TextView mCloseView;
    private RelativeLayout mRlVideoEndView;
    private VideoEndView mVideoEndView;
    private EndingElementView2 endingElementView;
    private UnifiedFeedBackView feedBackView;
    /**
     * Screen coordinates (rawX, rawY) and view-local coordinates (x, y) of the most recent
     * ACTION_UP, written by onTouchEvent and read by the setBgClick listener; they stay 0 until
     * the first release.
     */
    private int rawX;
    private int rawY;
    private int x;
    private int y;

    public LandscapeFullEndView(Context context) {
        this(context, null);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    /**
     * The order of the addView calls at the end sets drawing order: background first, then the
     * right panel, then the close label on top.
     */
    private void initView(Context context) {
        mIvBg = new ImageView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(layoutParams);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mRlVideoEndView = new RelativeLayout(context);
        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 144)));
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecoder.decryptString(new byte[]{}, 200));
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(EncryptedStrings.decryptString(new byte[]{}, 79));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(EncryptedStrings.decryptString(new byte[]{}, 193));
        mVideoEndView.setAppSizeTextColor(StringDecoder.decryptString(new byte[]{}, 199));
        // The icon is optional. When AssetsTool returns null, no download icon is set and the
        // VideoEndView keeps its own default.
        Drawable drawable =
                AssetsTool.getDrawable(context, EncryptedStrings.decryptString(new byte[]{}, 203));
        if (drawable != null) {
            // The drawable's own reported sizes are treated as dp and converted with dip2px, so a
            // reported width of 12 gets bounds of 12 dp in pixels rather than 12 raw pixels.
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(drawable);
        }
        mVideoEndView.setStarSize(STAR_WIDTH, STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        // Horizontal padding of 34 dp on each side leaves about 313 − 68 = 245 dp of content width
        // inside the VideoEndView.
        mVideoEndView.setPadding(DensityUtils.dip2px(context, PADDING), 0, DensityUtils.dip2px(context,
                PADDING), 0);
        // The panel is a fixed 313 dp wide and as tall as its parent, so on wide screens the
        // remaining left area shows the background image.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context,
                VIDEO_VIEW_WIDTH), ViewGroup.LayoutParams.MATCH_PARENT);
        mRlVideoEndView.addView(mVideoEndView, lp);

        mCloseView = new TextView(getContext());
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS,
                EncryptedStrings.decryptString(new byte[]{}, 228)));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(EncryptedStrings.decryptString(new byte[]{}, 197));
        RelativeLayout.LayoutParams closeParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close label is pinned to the top-right corner with 15 dp margins. It is added to the
        // root after the right panel, so it draws on top of that panel.
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        closeParams.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        closeParams.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(closeParams);

        endingElementView = new EndingElementView2(context);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Inside the panel, this view sits 23 dp above the bottom and is centered with 37.33 dp
        // side margins. It is added after the VideoEndView, so it overlaps that view's lower area.
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 37.33f);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 37.33f);
        layoutParams2.bottomMargin = DensityUtils.dip2px(context, 23);
        layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mRlVideoEndView.addView(endingElementView, layoutParams2);

        addView(mIvBg);
        LayoutParams lp1 = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Aligning the panel to the right edge, instead of centering it, keeps the close label,
        // which is also right-aligned, over the panel.
        lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mRlVideoEndView, lp1);
        addView(mCloseView);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            x = (int) ev.getX();
            y = (int) ev.getY();
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void setAdTag(String adTag, String hostPackageName, String icon) {
        // Each call builds and adds a fresh feedback view; feedBackView only holds the most recent
        // one.
        showFeedbackLogo(adTag, hostPackageName, icon);
    }

    @Override
    public void setAppElement(ADItemData adMediaData, boolean hasEle, String color) {
        // endingElementView is always created in initView, so this check only matters if that
        // changes.
        if (endingElementView != null) {
            endingElementView.setDataBg(adMediaData, hasEle, color);
        }
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener listener) {
        // The listener sits on the root view, so it only fires for touches that no child consumes,
        // mainly on the background image.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A default Analysis is created first so that the listener still receives a
                // non-null object if any call in the chain below throws, because the catch block
                // does nothing.
                Analysis analysis = new Analysis();
                try {
                    // The report combines the stored release coordinates, a false flag and the
                    // CLICK trigger, then adds the clicked view's area and a store parameter, both
                    // taken from NativeManager for that view.
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false,
                            Constants.TriggerAction.CLICK).setArea(NativeManager.from()
                            .getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
                } catch (Throwable t) {
                }
                if (listener != null) {
                    listener.onClick(v, analysis);
                }
            }
        });
        if (mVideoEndView != null) {
            // The same listener also handles taps on the app icon inside the VideoEndView, so icon
            // and background clicks reach one handler.
            mVideoEndView.setIconClick(listener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mVideoEndView.setBtnClick(listener);
    }

    @Override
    public void setBtnText(ADItemData adMediaData) {
        mVideoEndView.setBtnText(adMediaData);
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setDesc(String s) {
        mVideoEndView.setDesc(s);
    }

    @Override
    public void setDownloadCount(String s) {
        mVideoEndView.setDownloadCount(s);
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
    public void setScore(float v) {
        mVideoEndView.setScore(v);
    }

    @Override
    public void setScoreState(boolean b) {
        // The boolean is forwarded to setLlScoreState, which is named after the score row of the
        // VideoEndView.
        mVideoEndView.setLlScoreState(b);
    }

    @Override
    public void setTitle(String s) {
        mVideoEndView.setTitle(s);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData one, String desc) {
        // The third argument to the VideoEndView is always false here; callers of this method
        // cannot change it.
        mVideoEndView.setVideoEndViewECommerce(one, desc, false);
    }

    public void showFeedbackLogo(String adTag, String appName, String dspLogo) {
        // setAdTag passes its hostPackageName here as appName and its icon as dspLogo. The
        // builder's getSimpleView supplies the view that gets added.
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adTag, appName, dspLogo);
        feedBackView = builder.getSimpleView();
        android.widget.RelativeLayout.LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The feedback view goes in the top-left corner with 20 dp margins, opposite the close
        // label. It is added after all other children, so it draws above the background.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.topMargin = DensityUtils.dip2px(getContext(), 20);
        params.leftMargin = DensityUtils.dip2px(getContext(), 20);
        addView(feedBackView, params);
    }
}
