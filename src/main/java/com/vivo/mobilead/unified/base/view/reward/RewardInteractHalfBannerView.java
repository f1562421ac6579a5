/*
 * A reward video layout that sets a half-screen banner beside or below the video. Each show style
 * method creates a new banner through rebuildView and adds it with a fixed size, at the right edge
 * in landscape or at the bottom in portrait. It then renders the ad into the banner and anchors
 * the video to the banner's left or top. It also raises the common overlay with a mute control at
 * a style-specific offset and schedules an action view at the video's bottom 100 ms later. Banner
 * button and background clicks go through the two listener fields to rewardClickListener with a
 * code. showHalfBannerRewardText and setBannerOtherRewardLayoutGone use mHalfBannerView, so a
 * style method must have run before them.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;

import app.display.cutout.util.decode.StringDecoder;

public class RewardInteractHalfBannerView extends RewardInteractiveAdView{

    /**
     * Set to true in showHalfBannerRewardText and never reset in this class. It changes the code
     * sent for banner button clicks from 0 to 3.
     */
    private boolean isBannerRewardText;
    /**
     * Null until a style method runs; each call to rebuildView replaces it.
     */
    private HalfBannerView mHalfBannerView;

    public RewardInteractHalfBannerView(Context context) {
        super(context);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardInteractHalfBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setData(ADItemData itemData, BackUrlInfo urlInfo, String sourceAppend, int clickArea, int clickAction) {
        super.setData(itemData, urlInfo, sourceAppend, clickArea, clickAction);
    }

    @Override
    public void onProgress(long estimatedPlaybackTime) {
        super.onProgress(estimatedPlaybackTime);
    }

    @Override
    public void initView() {
        super.initView();
        // The black background shows in any area that the video and banner leave uncovered.
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void showHalfBannerRewardText() {
        isBannerRewardText = true;
        // The banner redraws its middle text from the current ad data.
        mHalfBannerView.refreshMiddleText(adItemData);
    }

    @Override
    public void setBannerOtherRewardLayoutGone() {
        super.setBannerOtherRewardLayoutGone();
        mHalfBannerView.setVisibility(View.GONE);
    }

    @Override
    public void showLandscapeStyle103() {
        rebuildView();
        // The landscape banner is 334dp wide, fills the full height and sits at the right edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 334.0f), LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        addView(mHalfBannerView,params);

        mHalfBannerView.setStyle103();
        mHalfBannerView.render(adItemData,sourceAppend);

        // The LEFT_OF rule keeps the video to the left of the banner. The cast requires the
        // video's layout params to be RelativeLayout params.
        RelativeLayout.LayoutParams aspectLp = (LayoutParams) vvVideo.getLayoutParams();
        aspectLp.addRule(LEFT_OF,mHalfBannerView.getId());
        vvVideo.setLayoutParams(aspectLp);

        rewardCommonView.setCloseTextColor(StringDecoder.decode(new byte[]{}, 211));
        // In landscape the mute control is offset by 20dp, the close text gets a color and the
        // close background is set to null.
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 20.0f));
        rewardCommonView.bringToFront();
        rewardCommonView.setRewardCloseBg(null);
        showActionViewAtVideoBottom();
    }

    @Override
    public void showPortraitStyle2() {
        rebuildView();
        // The portrait style-2 banner fills the full width, is 334dp tall and sits at the bottom.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 334.0f));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView,params);

        mHalfBannerView.setStyle2();
        mHalfBannerView.render(adItemData,sourceAppend);

        RelativeLayout.LayoutParams aspectLp = (LayoutParams) vvVideo.getLayoutParams();
        aspectLp.addRule(ABOVE,mHalfBannerView.getId());
        vvVideo.setLayoutParams(aspectLp);

        // A 350.3dp mute offset is used for this style.
        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 350.3f));
        rewardCommonView.bringToFront();
        showActionViewAtVideoBottom();
    }

    @Override
    public void showPortraitStyle3() {
        rebuildView();
        // The portrait style-3 banner is 288dp tall at the bottom, and the mute control is placed
        // at 449.3dp.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 288.0f));
        params.addRule(ALIGN_PARENT_BOTTOM);
        addView(mHalfBannerView,params);

        mHalfBannerView.setStyle3();
        mHalfBannerView.render(adItemData,sourceAppend);

        RelativeLayout.LayoutParams aspectLp = (LayoutParams) vvVideo.getLayoutParams();
        aspectLp.addRule(ABOVE,mHalfBannerView.getId());
        vvVideo.setLayoutParams(aspectLp);

        rewardCommonView.addMute(getContext(), DensityUtils.dp2px(getContext(), 449.3f));
        rewardCommonView.bringToFront();
        showActionViewAtVideoBottom();
    }

    /**
     * The listeners are attached before render is called, so the rendered banner sends its clicks
     * to the handlers below.
     */
    private void rebuildView() {
        mHalfBannerView = new HalfBannerView(context);
        mHalfBannerView.setDialogListener(dialogListener);
        mHalfBannerView.setBtnClick(bannerBtnClick);
        mHalfBannerView.setBgClick(bgClick);
    }

    private void showActionViewAtVideoBottom() {
        // The work runs 100 ms later from this view's message queue, inside
        // SafeRunnable.safelyRun.
        postDelayed(new SafeRunnable() {
            @Override
            public void safelyRun() {
                addWipeView();
                mActionView = getActionView();
                // The wipe view has already been added, so returning here skips only the action
                // view.
                if (mActionView == null) {
                    return;
                }

                // A new id is generated each time the delayed task runs.
                mActionView.setId(ViewUtils.generateViewId());
                // The bottom rule is added only when the params are RelativeLayout params; any
                // other kind is left as it is.
                if (mActionView.getLayoutParams() instanceof LayoutParams) {
                    ((LayoutParams)mActionView.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
                }
                vvVideo.addView(mActionView);
            }
        },100);
    }

    public final OnADWidgetItemClickListener bannerBtnClick = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (rewardClickListener != null && adItemData != null && analysis != null) {
                // The code is 3 once the banner reward text has been shown and 0 before that.
                int targetVia = isBannerRewardText ? 3 : 0;
                rewardClickListener.bannerBtnClick(analysis, targetVia);
            }
        }
    };

    public final OnADWidgetItemClickListener bgClick = new OnADWidgetItemClickListener() {

        @Override
        public void onClick(View v, Analysis analysis) {
            // Unlike button clicks, background clicks also need mIsBannerClickable, and they
            // always send code 4.
            if (rewardClickListener != null && mIsBannerClickable && adItemData != null && analysis != null) {
                rewardClickListener.bannerBgClick(analysis, 4);
            }
        }
    };


}
