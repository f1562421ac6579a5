/*
 * Builds and drives the controls that sit over a reward video: a close and reward button, a mute
 * toggle, a feedback tag, an app info block, a top card that slides in, an optional H5
 * light-interaction web view and a retain dialog for when the user tries to leave. setData must
 * run before most other calls. It stores the ad item and the RewardClickListener that nearly every
 * click is forwarded to, picks the retain dialog type and may build the web view. The add* and
 * create* methods build child views that the show*, set* and update* methods change later; most of
 * those return early when their view was never added. Show and dismiss events from the feedback
 * view, the privacy dialog and the retain dialog all reach the listener as dialogShow and
 * dialogHide.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ADMarkInfo;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.StyleData;
import com.vivo.ad.video.video.CloseVideoPromptView;
import com.vivo.ad.video.video.CtrlVolView;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.InteractiveRetainClickListener;
import com.vivo.mobilead.unified.base.callback.LightComponentsListener;
import com.vivo.mobilead.unified.base.callback.RewardClickExpandListener;
import com.vivo.mobilead.unified.base.callback.RewardClickListener;
import com.vivo.mobilead.unified.base.view.CloseDialog;
import com.vivo.mobilead.unified.base.view.CloseVideoRetainDialog;
import com.vivo.mobilead.unified.base.view.CustomToast;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.display.cutout.util.EncryptedStrings;
import common.common.common.strings.strings.StringDecoder;

/**
 * Holds the ad item, the listener and each child view it creates, so later calls can update or
 * remove them.
 */
public class RewardCommonView extends RelativeLayout {
    /**
     * Created only by addClose; until then the show*, update* and close-styling methods return
     * without doing anything.
     */
    private RewardClose rewardClose;
    /**
     * Assigned in setData only when the ad has a config and a context is stored, and bound to the
     * ad item there; showInterruptDialog uses it without a null check.
     */
    private VDialog<ADItemData> closeDialog;
    private ADItemData adItemData;
    //是否静音，默认false
    private boolean isMute = false;
    private CustomToast customToast;
    private RewardClickListener rewardClickListener;
    private CtrlVolView cvMute;
    private UnifiedFeedBackView feedBackView;
    private LinearLayout llFeedback;
    /**
     * Shared by the feedback view and the retain dialog; besides dialogShow it passes the show
     * event to the retain-report listener, but only while mIsRetainReport is true, and it clears
     * the flag so one showInterruptDialog call reports at most once.
     */
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) {

            if (rewardClickListener != null){
                rewardClickListener.dialogShow();
            }
            if (mRetainReportShowListener != null && mIsRetainReport) {
                mRetainReportShowListener.onShow(dialog);
                mIsRetainReport = false;
            }
        }
    };
    /**
     * Shared by the feedback view and the retain dialog, so closing either one tells the listener
     * dialogHide.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {

            if (rewardClickListener != null){
                rewardClickListener.dialogHide();
            }
        }
    };

    /**
     * Supplied by setRetainReportShowListener and called only from showListener while
     * mIsRetainReport is set.
     */
    private DialogInterface.OnShowListener mRetainReportShowListener;
    private CloseVideoPromptView endingView;
    private RewardTopCardView mRewardTopCardView;
    private Context mContext;
    private FiveElementLinearLayoutView mAppFiveInfoLayout;
    /**
     * Given to both the feedback builder and the privacy-and-permission view, so their privacy
     * dialogs pause and resume through the same dialogShow and dialogHide calls.
     */
    private PrivacyPermissionDialog.OnDialogListener onDialogListener = new PrivacyPermissionDialog.OnDialogListener() {
        @Override
        public void onShow() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogShow();
            }
        }

        @Override
        public void dismiss() {
            if (rewardClickListener != null) {
                rewardClickListener.dialogHide();
            }
        }
    };
    private CommonWebView mLightInteractiveComponents;
    private InteractiveRetainClickListener mInteractiveRetainClickListener;
    /**
     * Set to true by showInterruptDialog after the dialog is shown, and cleared by showListener
     * once the report listener has run.
     */
    private boolean mIsRetainReport;
    /**
     * True only when the style's show type is 1 and its H5 widget URL is non-empty; this decides
     * whether setData builds the web view.
     */
    private boolean isShowmLightComponents;
    private LightComponentsListener mLightComponentsListener;
    /**
     * Set by destroy and checked by the top-card hide animation, so a card still moving at
     * teardown is never hidden afterwards.
     */
    private boolean isDestroy;

    public RewardCommonView(Context context) {
        this(context, null);
    }

    public RewardCommonView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardCommonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Stores the context for setData, which uses it to build the retain dialog and the
     * light-interaction web view.
     */
    private void initView(Context context) {
        this.customToast = new CustomToast(context);
        //创建页面尾页
        this.endingView = new CloseVideoPromptView(context);

        mContext = context;
    }








    /**
     * Inflates a fresh card on each call and replaces the stored reference, then slides it to
     * 51.3dp from the top over 1200 ms. Its click callbacks cast the listener to
     * RewardClickExpandListener, so the listener passed to setData must be of that type whenever
     * the card can be tapped.
     */
    public RewardTopCardView getRewardTopCardView(ADItemData itemData) {
        mRewardTopCardView = RewardTopCardView.inflate(mContext);
        mRewardTopCardView.render(itemData);
        mRewardTopCardView.animate().y(DensityUtils.dip2px(getContext(), 51.3f)).setDuration(1200).start();
        mRewardTopCardView.setBtnClick(new OnBannerExpandClickListener() {
            @Override
            public void onBtnClick(ADItemData data, Analysis analysis, int position) {
                // Button taps that lack item data or click analysis are dropped before anything is
                // forwarded.
                if (data == null || analysis == null) {
                    return;
                }
                // Button taps are reported with zero speed and zero angle before the listener
                // receives them.
                analysis.setSpeed(0).setAngle(0);
                ((RewardClickExpandListener) rewardClickListener).bannerBtnClick(analysis, position);
            }

            @Override
            public void onBgClick(ADItemData data, Analysis analysis, int position) {
                ((RewardClickExpandListener) rewardClickListener).bannerBgClick(analysis);
            }
        });
        return mRewardTopCardView;
    }

    /**
     * 隐藏激励下载组件
     */
    public void HidRewardTopCardView() {
        // Moves the card up by its own height so it ends fully above the top edge; a card 300 px
        // tall ends at y = -300. Nothing happens if the card was never built or destroy has run.
        if (mRewardTopCardView != null && !isDestroy) {
            mRewardTopCardView.animate().y(-mRewardTopCardView.getHeight()).setDuration(1200)
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(@NonNull Animator animation) {
                            // The animation can end after destroy, so the flag is checked again
                            // before the card is hidden.
                            if (!isDestroy) {
                                mRewardTopCardView.setVisibility(GONE);
                            }
                        }

                        @Override
                        public void onAnimationCancel(@NonNull Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(@NonNull Animator animation) {

                        }
                    }).start();

        }
    }


    /**
     * 获取轻互动组件
     */
    public CommonWebView getLightInteractiveComponents() {
        // Null until setData builds it for a style with type 1 and an H5 URL, and null again after
        // destroyLightComponentsWebView.
        return mLightInteractiveComponents;
    }

    /**
     * Must be called before setData, because setData passes the listener held at that moment to
     * the web view it builds.
     */
    public void setLightComponentsListener(LightComponentsListener lightComponentsListener) {
        this.mLightComponentsListener = lightComponentsListener;
    }

    /**
     * 显示轻互动组件全屏
     */
    public void showFullAnimationWebView() {
        //展示h5
        addView(mLightInteractiveComponents, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Detaches the web view, clears its children and destroys it, then drops the reference so
     * repeat calls do nothing and the getter returns null.
     */
    public void destroyLightComponentsWebView() {
        if (mLightInteractiveComponents != null) {
            removeView(mLightInteractiveComponents);
            mLightInteractiveComponents.removeAllViews();
            mLightInteractiveComponents.destroy();
            mLightInteractiveComponents = null;
        }
    }



    /**
     * 获取app图标状态
     */
    public int getIconStatus() {
        // Needs setData to have stored a non-null item. Web and rpk ads return 3. An appointment
        // ad returns 2 if its appointment package is installed and 4 if not. Any other app returns
        // 1 when not installed, 3 when installed with a deeplink of status 1, and 2 otherwise. An
        // item with no NormalAppInfo returns 1.
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            return 3;
        } else {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            if (normalAppInfo != null) {
                // Appointment ads are checked against the appointment package rather than the app
                // package, and they return before the deeplink is looked at.
                if (adItemData.isAppointmentAd()) {
                    boolean isAppInstalled = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppointmentPackage());
                    if (isAppInstalled) {
                        return 2;
                    } else {
                        return 4;
                    }
                }
                boolean isAppInstalled = CommonHelper.isAppInstalled(getContext(), normalAppInfo.getAppPackage());
                if (!isAppInstalled) {
                    return 1;
                }
                Deeplink normalDeeplink = adItemData.getNormalDeeplink();
                if (normalDeeplink != null){
                    if (1 == normalDeeplink.getStatus()) {
                        return 3;
                    }
                }
                return 2;
            }
        }
        return 1;
    }

    /**
     * 添加关闭按钮
     */
    public void addClose(Context context) {
        // Pins the close view to the top-right corner with a 15dp right margin and a 24dp top
        // margin; on a density-2 screen these are 30 px and 48 px.
        rewardClose = new RewardClose(context);
        LayoutParams lpClose = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpClose.rightMargin = DensityUtils.dip2px(context, 15f);
        lpClose.topMargin = DensityUtils.dip2px(context, 24f);
        // The background is set here through setRewardCloseBg, which works only because
        // rewardClose was assigned just above.
        setRewardCloseBg(DynamicUtil.getDynamicDrawable(context, 20f, StringDecoder.decode(new byte[]{}, 96), EncryptedStrings.decryptString(new byte[]{}, 12), 0.33f));
        rewardClose.setPadding(DensityUtils.dip2px(context, 13f), DensityUtils.dip2px(context, 4f),
                DensityUtils.dip2px(context, 13f), DensityUtils.dip2px(context, 4f));
        lpClose.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(rewardClose, lpClose);
        // A tap on the close view reaches the listener as playCloseClick; setCloseClickable and
        // setUiClickable can disable this.
        rewardClose.setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rewardClickListener != null) {
                    rewardClickListener.playCloseClick();
                }

            }
        });
        // The view starts hidden; showClose, showJustClose, showRewardAndClose or updateReward
        // make it visible.
        rewardClose.setVisibility(GONE);
    }

    public void addFeedbackAndAdTag(String position) {
        // Removes the previous container so repeated calls replace the tag instead of stacking
        // copies.
        if (llFeedback != null) {
            removeView(llFeedback);
        }
        llFeedback = new LinearLayout(this.getContext());
        llFeedback.setGravity(Gravity.CENTER);
        llFeedback.setOrientation(LinearLayout.HORIZONTAL);
        llFeedback.setBackgroundColor(Color.TRANSPARENT);
        // The generated id lets createFiveElement place the app info BELOW this container, so
        // addFeedbackAndAdTag must run before createFiveElement.
        llFeedback.setId(View.generateViewId());
        UnifiedFeedBackView.BuilderNewFeedBack builder = new UnifiedFeedBackView.BuilderNewFeedBack(this.getContext(), adItemData, position);
        // All three listeners are passed on so every dialog the feedback view opens is reported as
        // dialogShow and dialogHide.
        builder.setOnShowListener(showListener);
        builder.setOnDismissListener(dismissListener);
        builder.setPrivacyAndPermissionDialogListener(onDialogListener);
        feedBackView = builder.getView();

        LinearLayout.LayoutParams feedbackLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llFeedback.addView(feedBackView, feedbackLayoutParams);

        LayoutParams lpFeedback = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpFeedback.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // Placed top-left with a 23dp left margin and a 27dp top margin.
        lpFeedback.leftMargin = DensityUtils.dip2px(getContext(), 23f);
        lpFeedback.topMargin = DensityUtils.dip2px(getContext(), 27f);
        addView(llFeedback, lpFeedback);

    }

    /**
     * 展示静音按钮
     */
    public void addMute(Context context, int offset) {
        // Each call builds a new button and adds it without removing any earlier one, and only the
        // newest button is kept in cvMute.
        cvMute = new CtrlVolView(context);
        cvMute.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // State and icon change only when a listener is set, so with no listener a tap
                // leaves isMute and the icon as they were.
                if (rewardClickListener != null) {
                    isMute = !isMute;
                    if (isMute) {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), EncryptedStrings.decryptString(new byte[]{}, 52)));
                    } else {
                        cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), EncryptedStrings.decryptString(new byte[]{}, 48)));
                    }
                    rewardClickListener.muteClick();
                }
            }
        });

        cvMute.setId(ViewUtils.generateViewId());
        int mutePaddingSize = DensityUtils.dip2px(getContext(), 15f);
        int muteBtnSize = DensityUtils.dip2px(getContext(), 27f);
        LayoutParams lpMute = new LayoutParams(muteBtnSize, muteBtnSize);
        lpMute.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpMute.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Offset is added in pixels after the dp conversion; at density 2 the margin is 15dp = 30
        // px, so an offset of 100 gives a bottom margin of 130 px, and the button is 27dp = 54 px
        // square.
        lpMute.bottomMargin = mutePaddingSize + offset;
        lpMute.leftMargin = mutePaddingSize;
        addView(cvMute, lpMute);
    }

    public void cancelToast() {
        if (customToast != null) {
            customToast.cancel();
        }
    }

    /**
     * 创建应用五要素信息（名称、版本、大小、开发者、隐私与权限）
     */
    public void createFiveElement(String position) {
        // Requires a stored item with a non-null NormalAppInfo, and it requires
        // addFeedbackAndAdTag to have run first because the block is placed below llFeedback.
        NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
        mAppFiveInfoLayout = new FiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setClickable(false);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mAppFiveInfoLayout.setOrientation(LinearLayout.VERTICAL);
        TextView tvAppInfo = new TextView(getContext());
        TextView tvDeveloper = new TextView(getContext());
        tvAppInfo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        tvAppInfo.setEllipsize(TextUtils.TruncateAt.END);
        tvAppInfo.setSingleLine();
        // The size is divided by 1024 with integer division, so a size of 5,242,880 shows as 5120
        // and any remainder is dropped.
        tvAppInfo.setText(normalAppInfo.getName() + StringDecoder.decode(new byte[]{}, 114)
                + normalAppInfo.getVersionName()
                + EncryptedStrings.decryptString(new byte[]{}, 95)
                + normalAppInfo.getSize() / 1024L + StringDecoder.decode(new byte[]{}, 238));
        tvAppInfo.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 68)));
        tvAppInfo.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
        LinearLayout.LayoutParams lpAppInfo = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(tvAppInfo, lpAppInfo);

        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 161)));
        tvDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 152)));
        tvDeveloper.setText(normalAppInfo.getDeveloper());
        LinearLayout.LayoutParams lpDeveloper = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mAppFiveInfoLayout.addView(tvDeveloper, lpDeveloper);

        PrivacyAndPermission privacyAndPermission = new PrivacyAndPermission(getContext());
        LayoutParams lpPermission = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // A -7dp left margin pulls the privacy link left so it lines up with the text above it.
        lpPermission.leftMargin = DensityUtils.dp2px(getContext(), -7f);
        lpPermission.topMargin = DensityUtils.dp2px(getContext(), 5f);
        privacyAndPermission.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 22)));
        privacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1f), 0f, DensityUtils.dp2px(getContext(), 1f),
                Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 199)));
        RelativeLayout permissionContainer = new RelativeLayout(getContext());
        permissionContainer.addView(privacyAndPermission, lpPermission);
        LayoutParams lpContainer = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lpContainer.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        permissionContainer.setLayoutParams(lpContainer);
        mAppFiveInfoLayout.addView(permissionContainer);

        LayoutParams lpFiveInfo = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // The block sits below the feedback container, 25dp in from the left and 7dp below it.
        lpFiveInfo.addRule(RelativeLayout.BELOW, llFeedback.getId());
        lpFiveInfo.leftMargin = DensityUtils.dp2px(getContext(), 25f);
        lpFiveInfo.topMargin = DensityUtils.dp2px(getContext(), 7f);
        // The privacy view gets the item and position for its content, and onDialogListener so its
        // dialog reports show and hide.
        privacyAndPermission.setAdItemData(adItemData, position);
        privacyAndPermission.setDialogListener(onDialogListener);
        addView(mAppFiveInfoLayout, lpFiveInfo);
    }

    public void setData(final ADItemData adItemData, RewardClickListener listener) {
        // Passes a null position on to the three-argument overload.
        setData(adItemData, null, listener);
    }

    public void setData(final ADItemData adItemData, String position, RewardClickListener listener) {
        // Both values are stored even when the item is null; later methods such as getIconStatus
        // and createFiveElement read adItemData without checking it.
        this.adItemData = adItemData;
        this.rewardClickListener = listener;
        if (adItemData != null) {
            final ADMarkInfo adMarkInfo = adItemData.getADMarkInfo();
            if (adMarkInfo != null) {
                // When a mark info exists, its render type is set to 1 before any view reads it.
                adMarkInfo.setRenderType(1);
            }
            if(adItemData.getAdConfig() != null && mContext != null) {
                // CloseVideoRetainDialog is used only when the click reward style type is 1 and
                // the content incentive type is not 1. For example, style 1 with incentive 0 gives
                // the retain dialog, while style 1 with incentive 1 falls back to CloseDialog.
                if (adItemData.getAdConfig().getClickRewardStyleType() == 1 && adItemData.getAdConfig().getShowContentIncentiveAdType() != 1) {
                    closeDialog = new CloseVideoRetainDialog(mContext);
                } else {
                    closeDialog = new CloseDialog(mContext);
                }
            }
            if (closeDialog != null) {
                closeDialog.bindData(adItemData);
            }
            final StyleData styleData = adItemData.getStyleData();
            if (styleData != null) {
                // The flag is recomputed on every call that has style data.
                isShowmLightComponents = styleData.getShowStyleType() == 1 && !TextUtils.isEmpty(styleData.getH5WidgetUrl());
                if (isShowmLightComponents) {
                    // The web view is built with the light-components listener held now; a
                    // listener set after this call does not reach it.
                    mLightInteractiveComponents = ViewUtils.getLightInteractiveComponents(mContext, adItemData, styleData.getH5WidgetUrl(), position, mLightComponentsListener);
                    mLightInteractiveComponents.setDownloadListener(new DownloadListener() {
                        @Override
                        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                            // Reports the download with 0 when the web view has recorded a click
                            // and 1 when it has not.
                            ReportUtil.reportWebViewDownload(adItemData, position, mLightInteractiveComponents.isClick() ? 0 : 1);
                        }
                    });
                    mLightInteractiveComponents.setWebCallBack(mLightComponentsListener);
                }
            }
        }
    }


    /**
     * Like showJustClose and showRewardAndClose, this passes the request to the close view and
     * then makes sure the view is visible, skipping the visibility change when it already is.
     */
    public void showClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showClose();
        if (rewardClose.getVisibility() != View.VISIBLE) {
            rewardClose.setVisibility(View.VISIBLE);
        }
    }

    public void showJustClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showJustClose();
        if (rewardClose.getVisibility() != View.VISIBLE) {
            rewardClose.setVisibility(View.VISIBLE);
        }
    }

    public void showRewardAndClose() {
        if (rewardClose == null) {
            return;
        }
        rewardClose.showRewardAndClose();
        if (rewardClose.getVisibility() != View.VISIBLE) {
            rewardClose.setVisibility(View.VISIBLE);
        }
    }

    /**
     * feedBackView is assigned together with llFeedback in addFeedbackAndAdTag, so the container
     * check also covers it.
     */
    public void showSimpleFeedback() {
        if (llFeedback != null) {
            feedBackView.setSimpleTag();
        }
    }

    public void showToast(String content) {
        if (customToast != null) {
            customToast.showToast(content);
        }
    }

    public void showToast() {
        this.showToast(EncryptedStrings.decryptString(new byte[]{}, 210));
    }

    /**
     * Enables or disables both the mute button and the close view; setMuteClickable and
     * setCloseClickable each change only one of them.
     */
    public void setUiClickable(boolean isclicked) {
        if (cvMute != null) {
            cvMute.setClickable(isclicked);
        }
        if (rewardClose != null) {
            rewardClose.setCloseEnable(isclicked);
        }
    }

    public void setMuteClickable(boolean isclicked) {
        if (cvMute != null) {
            cvMute.setClickable(isclicked);
        }
    }

    /**
     * Passes the totals to the close view and, like the show methods, makes it visible the first
     * time it is called.
     */
    public void updateReward(int total, int current) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.updateReward(total, current);
        if (rewardClose.getVisibility() != View.VISIBLE) {
            rewardClose.setVisibility(View.VISIBLE);
        }
    }

    public void setCloseClickable(boolean isclicked) {
        if (rewardClose != null){
            rewardClose.setCloseEnable(isclicked);
        }
    }

    /**
     * Returns false when the close view was never added.
     */
    public boolean isCloseShown() {
        if (rewardClose != null) {
            return rewardClose.isCloseShown();
        }
        return false;
    }

    /**
     * Changes the state and icon without calling the listener, so the caller syncs the UI itself;
     * requires addMute to have run because cvMute is used unchecked.
     */
    public void setMuteUi(boolean isMute) {
        this.isMute = isMute;
        if (isMute) {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 233)));
        } else {
            cvMute.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder.decode(new byte[]{}, 238)));
        }
    }

    /**
     * Moves the existing mute button using the same size and margin formula as addMute, with
     * offset in pixels; requires addMute first.
     */
    public void setMute(int offset) {
        int mutePaddingSize = DensityUtils.dip2px(getContext(), 15f);
        int muteBtnSize = DensityUtils.dip2px(getContext(), 27f);
        LayoutParams lpMute = new LayoutParams(muteBtnSize, muteBtnSize);
        lpMute.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        lpMute.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpMute.bottomMargin = mutePaddingSize + offset;
        lpMute.leftMargin = mutePaddingSize;
        cvMute.setLayoutParams(lpMute);
    }

    public void setCloseTextColor(String color) {
        if (rewardClose == null) {
            return;
        }
        rewardClose.setTextColor(color);
    }

    public void setRewardCloseBg(Drawable drawable) {
        if (rewardClose != null) {
            rewardClose.setBackground(drawable);
        }
    }

    /**
     * The flag is set before the dialog is dismissed so a running top-card animation will not hide
     * the card; any exception from dismissing is swallowed.
     */
    public void destroy() {
        try {
            isDestroy = true;
            if (closeDialog != null) {
                closeDialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void showInterruptDialog() {
        // Requires setData to have created closeDialog. Each call registers a new area listener
        // that sends area 501 to interuptCloseClick and 502 to interuptResumeClick, and builds
        // click analysis for 503, 504 and 505.
        closeDialog.setAreaClickListener(new DialogAreaClickListener() {
            @Override
            public void onAreaClickListener(int which, CoordinateInfo info, Constants.TriggerAction triggerAction) {
                switch (which) {
                    case 501:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptCloseClick();
                        }
                        break;
                    case 502:
                        if (rewardClickListener != null) {
                            rewardClickListener.interuptResumeClick();
                        }
                        break;
                    case 503:
                        // With no item or coordinates the click is dropped and nothing is
                        // forwarded.
                        if (adItemData == null || info == null) {
                            return;
                        }
                        // Copies the raw and view coordinates, the trigger action, the area and
                        // the store parameter from the tap into the analysis.
                        Analysis contentAnalysis = new Analysis().setRawX(
                                info.getRawX())
                                .setRawY(info.getRawY())
                                .setX(info.getX())
                                .setY(info.getY())
                                .setTriggerAction(triggerAction)
                                .setArea(info.getArea())
                                .setStoreParam(info.getStoreParam());
                        // Material type 44 sends the click to the interactive retain listener; any
                        // other type goes to endingBtnClick, and only when the listener is a
                        // RewardClickExpandListener.
                        if (adItemData.getMaterialType() == 44){
                            if (mInteractiveRetainClickListener != null){
                                mInteractiveRetainClickListener.onClick(contentAnalysis,which);
                            }
                        } else {
                            if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingBtnClick(contentAnalysis, which);
                            }
                        }
                        break;
                    case 504:
                        // For material type 44 the click goes to the interactive retain listener
                        // with its analysis; for any other type area 504 acts like 501 and closes.
                        if(adItemData != null){
                            if (adItemData.getMaterialType() == 44){
                                if (mInteractiveRetainClickListener !=null){
                                    Analysis xiaoqicontentAnalysis = new Analysis().setRawX(
                                            info.getRawX())
                                            .setRawY(info.getRawY())
                                            .setX(info.getX())
                                            .setY(info.getY())
                                            .setTriggerAction(triggerAction)
                                            .setArea(info.getArea())
                                            .setStoreParam(info.getStoreParam());
                                    mInteractiveRetainClickListener.onClick(xiaoqicontentAnalysis,which);
                                }
                            } else {
                                if (rewardClickListener != null) {
                                    rewardClickListener.interuptCloseClick();
                                }
                            }
                        }
                        break;
                    case 505:
                        if (adItemData == null || info == null) {
                            return;
                        }
                        Analysis endImgAnalysis = new Analysis().setRawX(
                                info.getRawX())
                                .setRawY(info.getRawY())
                                .setX(info.getX())
                                .setY(info.getY())
                                .setTriggerAction(triggerAction)
                                .setArea(info.getArea())
                                .setStoreParam(info.getStoreParam());
                        // Routed like area 503, but other material types go to endingClick instead
                        // of endingBtnClick.
                        if (adItemData.getMaterialType() == 44) {
                            if (mInteractiveRetainClickListener != null){
                                mInteractiveRetainClickListener.onClick(endImgAnalysis,which);
                            }
                        } else {
                            if (rewardClickListener != null && rewardClickListener instanceof RewardClickExpandListener) {
                                ((RewardClickExpandListener) rewardClickListener).endingClick(endImgAnalysis, which);
                            }
                        }
                        break;
                    default:
                        break;

                }
            }
        });
        // The same shared listeners are attached on every call, so showing the retain dialog
        // pauses and resumes through dialogShow and dialogHide.
        closeDialog.setDismissListener(dismissListener);
        closeDialog.setShowListener(showListener);
        closeDialog.show();
        // Setting the flag lets showListener call the retain-report listener once for this dialog
        // showing.
        mIsRetainReport = true;
    }

    /**
     * Receives the analysis and area code for material type 44 clicks on areas 503, 504 and 505.
     */
    public void setInteractiveRetainClickListener(InteractiveRetainClickListener interactiveRetainClickListener) {
        mInteractiveRetainClickListener = interactiveRetainClickListener;
    }

    /**
     * Stored for showListener; it runs only once after each showInterruptDialog call.
     */
    public void setRetainReportShowListener(DialogInterface.OnShowListener showListener){
        mRetainReportShowListener = showListener;
    }


}
