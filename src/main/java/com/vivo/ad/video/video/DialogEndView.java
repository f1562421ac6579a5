/*
 * A black, full-size end-card layout whose inner VideoEndView is switched to dialog mode. initView
 * builds every child once in the constructor: a cropped background image, an ad tag at the top
 * left, a close button at the top right, a centered card and an EndingElementView along the
 * bottom. Most IFullEndView setters forward data straight to the card. onTouchEvent records where
 * each touch on the layout itself was released, so the background click listener installed by
 * setBgClick can report that position in an Analysis.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class DialogEndView extends RelativeLayout implements IFullEndView, S3View {

    /**
     * The sizes below are in dp and are converted to pixels with DensityUtils.dip2px where they
     * are used.
     */
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_MARGIN = 15;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final int CLOSE_RADIUS = 18;
    private static final String CLOSE_BG_COLOR = null;

    private static final String AD_TAG_BG_COLOR = null;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;

    /**
     * In portrait the card spans the width minus 16 dp on each side; in landscape its width is
     * fixed at 328 dp.
     */
    private static final int VIDEO_VIEW_MARGIN = 16;
    private static final int VIDEO_VIEW_WIDTH = 328;

    private TextView mCloseView;
    private ADTagView mAdTagView;
    private VideoEndView mVideoEndView;
    private ImageView mIvBg;
    private EndingElementView endingElementView;

    private String adText = EncryptedStrings.decryptString(new byte[]{}, 234 );
    private String adLabel = StringDecoder.decode(new byte[]{}, 72 );
    private String adHint = StringDecoder.decode(new byte[]{}, 52 );

    public DialogEndView(Context context) {
        this(context, null);
    }

    public DialogEndView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogEndView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.BLACK);

        mCloseView = new TextView(getContext());
        // The close background is built by DynamicUtil with a corner radius of 18.
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), CLOSE_RADIUS, EncryptedStrings.decryptString(new byte[]{}, 8 )));
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setPadding(DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_HORIZONAL), DensityUtils.dip2px(getContext(), CLOSE_PADDING_VERTICAL));
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(EncryptedStrings.decryptString(new byte[]{}, 233 ));
        // The close button is pinned to the top right with 15 dp margins. Its params are attached
        // to the view here, so the plain addView call later keeps them.
        RelativeLayout.LayoutParams vLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        vLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        vLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        vLp.rightMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        vLp.topMargin = DensityUtils.dip2px(getContext(), CLOSE_MARGIN);
        mCloseView.setLayoutParams(vLp);

        mAdTagView = new ADTagView(getContext());
        // All eight radius entries are 0, so every corner of the tag is square.
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 117 )), new float[]{0, 0, 0, 0, 0, 0, 0, 0});
        mAdTagView.setTextStyle(10, Color.WHITE);
        // aLp is not attached to the tag view here; it is passed to addView instead.
        RelativeLayout.LayoutParams aLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        aLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        aLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        aLp.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        aLp.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);

        mVideoEndView = new VideoEndView(getContext());
        mVideoEndView.setIsDialog(true);

        // The score row starts hidden and only appears once setScoreState(true) is called.
        mVideoEndView.setLlScoreState(false);

        mIvBg = new ImageView(getContext());
        // The background fills the parent in landscape. In portrait its height wraps the image
        // instead, and it is centered vertically.
        RelativeLayout.LayoutParams videoBgLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout.LayoutParams endLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        endLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The orientation is read only once, at construction, so a later rotation does not change
        // these layout params.
        if (!isLandscape()) {
            endLp.setMargins(DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0, DensityUtils.dip2px(getContext(), VIDEO_VIEW_MARGIN), 0);
            videoBgLp.height = LayoutParams.WRAP_CONTENT;
        } else {
            endLp.width = DensityUtils.dip2px(getContext(), VIDEO_VIEW_WIDTH);
        }
        videoBgLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mIvBg.setLayoutParams(videoBgLp);
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);

        endingElementView = new EndingElementView(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the element sits at the bottom with 23 dp
        // left, right and bottom margins.
        RelativeLayout.LayoutParams endElementViewLp = new RelativeLayout.LayoutParams(-1, -2);
        endElementViewLp.leftMargin = DensityUtils.dip2px(getContext(), 23);
        endElementViewLp.rightMargin = DensityUtils.dip2px(getContext(), 23);
        endElementViewLp.bottomMargin = DensityUtils.dip2px(getContext(), 23);
        endElementViewLp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        endElementViewLp.addRule(RelativeLayout.CENTER_HORIZONTAL);

        // Children are drawn in the order they are added, so the background goes first and ends up
        // underneath everything else.
        addView(mIvBg);
        addView(mAdTagView, aLp);
        addView(mCloseView);
        addView(mVideoEndView, endLp);
        addView(endingElementView, endElementViewLp);
    }

    private boolean isLandscape() {
        Configuration mConfiguration = getContext().getResources().getConfiguration();
        return mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * These hold the position of the last release that reached this layout's own onTouchEvent. A
     * touch consumed by a child never updates them.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Only the release is recorded. super still handles the event, so the click listener from
        // setBgClick runs after these fields are updated.
        if (MotionEvent.ACTION_UP == e.getAction()) {
            x = (int) e.getX();
            y = (int) e.getY();
            rawX = (int) e.getRawX();
            rawY = (int) e.getRawY();
        }
        return super.onTouchEvent(e);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setAdTag(String url, String tag, String color) {
        // The tag image is looked up by URL through MaterialHelper, and the text and color are
        // passed along with it.
        mAdTagView.setNewTagData(MaterialHelper.from().getBitmap(url), tag, color, false);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(final OnADWidgetItemClickListener onViewClickListener) {
        // Each call replaces the earlier background listener. Unlike ADBtnView, this one builds
        // its Analysis with the flag false.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Analysis analysis = Analysis.defaultInit(rawX, rawY, x,
                        y, false, Constants.TriggerAction.CLICK).setNative(v);
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(v, analysis);
                }
            }
        });
        if (mVideoEndView != null) {
            // The same listener is also given to the card's icon, so taps on the icon and on the
            // background reach one handler.
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setCloseClick(OnClickListener listener) {
        // The close button gets a plain OnClickListener, so no touch coordinates or Analysis come
        // with its clicks.
        mCloseView.setOnClickListener(listener);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);
    }

    @Override
    public void setIconGif(byte[] bgifBytes, File bgifFile) {
        mVideoEndView.setIconGif(bgifBytes, bgifFile);
    }

    @Override
    public void setTitle(String text) {
        mVideoEndView.setTitle(text);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setDesc(String text) {
        mVideoEndView.setDesc(text);
    }

    @Override
    public void setAppSize(long size) {
        mVideoEndView.setAppSize(size);
    }

    @Override
    public void setDownloadCount(String count) {
        mVideoEndView.setDownloadCount(count);
    }

    @Override
    public void setBtnText(ADItemData adItem) {
        mVideoEndView.setBtnText(adItem);
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mVideoEndView.setBtnClick(listener);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItem, String icon) {
        mVideoEndView.setVideoEndViewECommerce(adItem, icon);
    }

    @Override
    public void setScoreState(boolean isShow) {
        // This overrides the hidden default that initView sets on the card.
        mVideoEndView.setLlScoreState(isShow);
    }

    @Override
    public void setAppElement(ADItemData mItem, boolean isHorizontal, String bgColor) {
        // isHorizontal comes from the caller and is independent of the orientation check done in
        // initView.
        if (endingElementView != null) {
            endingElementView.setDataBg(mItem, isHorizontal, bgColor);
        }
    }

}
