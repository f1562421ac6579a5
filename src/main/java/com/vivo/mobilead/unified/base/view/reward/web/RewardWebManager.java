/*
 * Builds four views once and attaches them to, or detaches them from, a RelativeLayout supplied by
 * the caller: a full-size white background, a RewardWebView, an ad tag at the top left and a close
 * label at the top right. The constructor creates every view up front, so show and hide only add
 * or remove the same instances. show checks indexOfChild before each add, so calling it again
 * never attaches a view twice. setData, setFrom and setRewardWebViewCallback forward to the web
 * view, and pause, resume and destroy pass lifecycle events to it. The background and web view
 * fill the parent and are added first, so the tag and close views added after them draw on top.
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.util.DensityUtils;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class RewardWebManager {

    /**
     * Solid white view that fills the parent, placed under the web view to cover whatever the
     * parent already shows.
     */
    private View mWebBackground;
    private RewardWebView mRewardWebView;
    private ADTagView mADTagView;
    private TextView mCloseView;

    /**
     * Text of the close label, applied once in initView.
     */
    private String mCloseStr = EncryptedStrings.decryptString(new byte[]{}, 94);

    private Context mContext;

    /**
     * Every view is built here, so all four view fields are non-null afterwards; setData and
     * setRewardWebViewCallback rely on that and skip null checks.
     */
    public RewardWebManager(Context context){
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        // web background
        RelativeLayout.LayoutParams backgroundLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mWebBackground = new View(context);
        mWebBackground.setBackgroundColor(0xFFFFFFFF);
        mWebBackground.setLayoutParams(backgroundLayoutParams);

        // web view
        RelativeLayout.LayoutParams webViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mRewardWebView = new RewardWebView(context);
        mRewardWebView.setLayoutParams(webViewLayoutParams);

        // close button
        mCloseView = new TextView(context);
        GradientDrawable closeBackgroundDrawable = new GradientDrawable();
        closeBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        closeBackgroundDrawable.setColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 28)));
        closeBackgroundDrawable.setStroke(1, Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 108)));
        // A radius of 12.67dp is half of the 25.33dp height set below, so the close label gets
        // fully rounded ends.
        closeBackgroundDrawable.setCornerRadius(DensityUtils.dp2px(context, 12.67F));

        mCloseView.setText(mCloseStr);
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 229)));
        mCloseView.setBackground(closeBackgroundDrawable);

        int closeWidth = DensityUtils.dp2px(context, 54.67F);
        int closeHeight = DensityUtils.dp2px(context, 25.33F);
        RelativeLayout.LayoutParams closeViewLayoutParams = new RelativeLayout.LayoutParams(closeWidth, closeHeight);
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // The right margin depends on the orientation value: 20dp when getOrientation returns 1,
        // otherwise 24.66dp.
        if (DensityUtils.getOrientation(context) == 1) {
            closeViewLayoutParams.rightMargin = DensityUtils.dp2px(context, 20F);
        } else {
            closeViewLayoutParams.rightMargin = DensityUtils.dp2px(context, 24.66F);
        }
        closeViewLayoutParams.topMargin = DensityUtils.dip2px(context, 19.33F);
        mCloseView.setLayoutParams(closeViewLayoutParams);

        // AD Tag view
        mADTagView = new ADTagView(context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 132)));
        gradientDrawable.setStroke(1, Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 58)));
        gradientDrawable.setCornerRadius(DensityUtils.dp2px(context, 3));
        mADTagView.setTagBackground(gradientDrawable);
        mADTagView.setTextStyle(10, Color.WHITE);
        // -2 is WRAP_CONTENT in both directions, so the tag sizes to its icon and text.
        RelativeLayout.LayoutParams adTagLayoutParams = new RelativeLayout.LayoutParams(-2, -2);
        adTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagLayoutParams.leftMargin = DensityUtils.dip2px(context, 20);
        adTagLayoutParams.topMargin = DensityUtils.dip2px(context, 25);
        mADTagView.setLayoutParams(adTagLayoutParams);
    }

    public void destroy() {
        if (mRewardWebView != null) {
            mRewardWebView.destroy();
        }
    }

    /**
     * Detaches all four views but keeps the instances, so a later show can attach them again; a
     * null parent does nothing.
     */
    public void hide(RelativeLayout parentView) {
        if (parentView == null) {
            return;
        }
        parentView.removeView(mWebBackground);
        parentView.removeView(mRewardWebView);
        parentView.removeView(mADTagView);
        parentView.removeView(mCloseView);
    }

    /**
     * True only when the web view is currently a direct child of parentView; a null parent yields
     * false.
     */
    public boolean isShowOfSmartH5(RelativeLayout parentView) {
        if (parentView == null) {
            return false;
        }
        if (mRewardWebView != null && parentView.indexOfChild(mRewardWebView) >= 0) {
            return true;
        }
        return false;
    }

    public void pause() {
        if (mRewardWebView != null) {
            mRewardWebView.pause();
        }
    }

    public void resume() {
        if (mRewardWebView != null) {
            mRewardWebView.resume();
        }
    }

    public void setAdTag(String iconUrl, String adTag, String cardTag) {
        if (mADTagView != null) {
            // The icon is looked up as a bitmap by URL through MaterialHelper before being handed
            // to the tag view with both tag strings.
            mADTagView.setNewTagData(MaterialHelper.from().getBitmap(iconUrl), adTag, cardTag, false);
        }
    }

    public void setCloseClick(View.OnClickListener onClickListener) {
        if (mCloseView != null) {
            this.mCloseView.setOnClickListener(onClickListener);
        }
    }

    public void setData(ADItemData adItemData, String reportUrl, BackUrlInfo backUrlInfo, int btnClickType, int videoAreaClickType) {
        // The smart-H5 flag is set before the data is passed, so it is already in place when the
        // web view processes that data.
        mRewardWebView.setSmartH5(true);
        mRewardWebView.setData(adItemData, reportUrl, backUrlInfo, btnClickType, videoAreaClickType);
    }

    public void setFrom(int from) {
        if (mRewardWebView != null) {
            mRewardWebView.setFrom(from);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        mRewardWebView.setWebCallback(rewardWebViewCallback);
    }

    /**
     * Idempotent attach: each view is added only if it is absent, in background, web view, tag,
     * close order, which fixes their drawing order.
     */
    public void show(RelativeLayout parentView, boolean showCloseButton) {
        if (parentView == null) {
            return;
        }
        if (parentView.indexOfChild(mWebBackground) < 0) {
            parentView.addView(mWebBackground);
        }
        if (parentView.indexOfChild(mRewardWebView) < 0) {
            parentView.addView(mRewardWebView);
            // The preload flag is reset and the page is notified only when the web view is newly
            // attached, so repeated show calls do not notify again.
            mRewardWebView.setPreloadFlag(0);
            mRewardWebView.notifyPageDisplay();
        }
        if (parentView.indexOfChild(mADTagView) < 0) {
            parentView.addView(mADTagView);
        }
        // The same call also hides the close label: passing false removes it if it was attached by
        // an earlier call.
        if (showCloseButton) {
            if (parentView.indexOfChild(mCloseView) < 0) {
                parentView.addView(mCloseView);
            }
        } else {
            if (parentView.indexOfChild(mCloseView) >= 0) {
                parentView.removeView(mCloseView);
            }
        }
    }





}
