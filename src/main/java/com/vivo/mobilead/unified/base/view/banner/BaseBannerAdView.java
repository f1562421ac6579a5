/*
 * Base for banner style views: subclasses supply their default size and render an ad, reading the
 * shared fields here. Touch coordinates are captured on each first-finger press before the event
 * reaches children, so a child's click handler can read where the press started; the feedback view
 * and summary helpers work from the same ad data.
 */
package com.vivo.mobilead.unified.base.view.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.BannerClickListener;

/** A banner style's view: it renders one ad, keeps where the last touch fell and tells its clicks. */
public abstract class BaseBannerAdView extends RelativeLayout {
    protected BannerClickListener mBannerClickListener;
    protected String mSourceAppend;
    protected UnifiedFeedBackView feedBackView;
    protected int rawX;
    protected int rawY;
    protected int x;
    protected int y;

    public BaseBannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract int getDefaultHeight();

    public abstract int getDefaultWidth();

    public abstract void render(ADItemData adItemData, int sourceType);

    public void setBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    public void setSourceAppend(String sourceAppend) {
        mSourceAppend = sourceAppend;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // getAction equals ACTION_DOWN only for the first pointer, so extra fingers do not
        // overwrite the recorded point.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    /** The ad's text: its material's summary, else its app's description. */
    protected String getSummary(ADItemData adItemData) {
        if (adItemData.getAdMaterial() != null && adItemData.getAdMaterial().getSummary() != null) {
            return adItemData.getAdMaterial().getSummary();
        }
        // With neither source the result is ""; a null description from the app info is returned
        // as null. adItemData itself must not be null.
        return adItemData.getNormalAppInfo() == null ? "" : adItemData.getNormalAppInfo().getDescription();
    }

    /** The ad tag with the feedback entry, at the top right of the banner. */
    protected void setFeedBackView(ViewGroup parent, ADItemData adItemData) {
        feedBackView = new UnifiedFeedBackView.BuilderNewFeedBack(getContext(), adItemData, mSourceAppend).getView();
        // These are RelativeLayout params, so the top-right rules take effect only when parent is
        // a RelativeLayout.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_TOP);
        params.addRule(ALIGN_PARENT_RIGHT);
        parent.addView(feedBackView, params);
    }
}
