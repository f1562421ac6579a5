/*
 * Builds a transparent, title-less dialog that frames an interstitial ad. The frame is a
 * fixed-width vertical column holding a top close button, the ad content supplied by a subclass
 * through createAdView, and a bottom close button, with an optional narrow column of three privacy
 * entries to its left. The constructor stores the ad data and then runs createView, initData and
 * showNewFeedback in that order, so subclasses must assign mADParentView inside createAdView
 * before the feedback view is attached to it. setInterstitialStyle later picks which close button
 * is visible and moves the privacy column for the current orientation. When the dialog is shown,
 * the ad area's screen corners go to an OnShowInterstitialListener.
 */
package com.vivo.ad.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdRoundCornerView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import ad.ui.viewhelper.AdViewHelper;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public abstract class BaseInterstitialDialog extends Dialog implements DialogInterface.OnShowListener {

    /**
     * Top margins in dp that refershInterstitialStyle passes to updatePrivacy: 20 for portrait and
     * for NEW_STYLE, 45 for landscape in SOURCE_STYLE.
     */
    private float portraitTopMargin = 20f;
    private float landScapeTopMargin = 45f;
    /**
     * Values for mInterstitialStyle; refershInterstitialStyle acts only on these two, so any other
     * value leaves the layout as it is.
     */
    public static final int SOURCE_STYLE = 0;
    public static final int NEW_STYLE = 1;

    public OnShowInterstitialListener mInterstitialListener;
    public OnADWidgetItemClickListener mOnADWidgetClickListener;
    public IMediaCallbackImpl mMediaCallback;
    public UnifiedFeedBackView feedBackView;
    /**
     * Initial page index handed to PrivacyPermissionDialog.show; each privacy entry writes 0, 1 or
     * 2 here just before opening the dialog.
     */
    public int mShowPermissionDefault;

    public NormalAppInfo mNormalAppInfo;
    public SimpleAdInfo mSimpleAdInfo;

    public LinearLayout mRootView;
    public Button mBottomCloseBtn;
    /**
     * Container of the ad content, which the subclass must assign in createAdView: showNewFeedback
     * adds the feedback view to it, and onShow reports nothing while it is null.
     */
    public AdRoundCornerView mADParentView;

    private FrameLayout mTopCloseBtnClickView;
    private Button mTopCloseBtn;

    public TextView mTvAppVersion;
    public TextView mTvAppSize;
    public TextView mTvNoImageAppDeveloper;
    public TextView mTvAppName;
    public TextView mTvAppNameNoImage;
    public TextView mTvAppDeveloper;
    public TextView mTvAppSizeNoImage;
    public TextView mTvAppVersionNoImage;

    public int mVersion;
    public ADItemData adItemData;
    public String mSourceAppend;
    private LinearLayout mPermissionLl;
    private int mInterstitialStyle = SOURCE_STYLE;
    /**
     * Outermost layout, holding the optional privacy column and mRootView side by side.
     */
    public RelativeLayout superRootView;

    public BaseInterstitialDialog(final Context context, ADItemData adItemData,
                                  NormalAppInfo normalAppInfo,SimpleAdInfo simpleAdInfo,
                                  String sourceAppend,
                                  OnADWidgetItemClickListener onADWidgetClickListener,
                                  IMediaCallbackImpl mediaCallback, int version) {
        super(context, android.R.style.Theme_Dialog);
        // Field initializers, including mCloseBtnListener, have already run by this point, so the
        // close buttons built in createView get a non-null listener.
        this.mVersion = version;
        this.mMediaCallback = mediaCallback;
        this.adItemData = adItemData;
        this.mSourceAppend = sourceAppend;
        this.mNormalAppInfo = normalAppInfo;
        this.mSimpleAdInfo = simpleAdInfo;
        mOnADWidgetClickListener = onADWidgetClickListener;
        setCanceledOnTouchOutside(false);

        if (context instanceof Activity) {
            this.setOwnerActivity((Activity) context);
        }

        Window dialogWindow = this.getWindow();
        // A fully transparent window background, so only the ad layout's own shapes show around
        // the content.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.setFeatureDrawableAlpha(0, 0);

        // The platform accepts feature requests only before content is added, so this comes before
        // the view-building calls below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Order matters: createView builds the layout including the subclass's ad view, initData
        // fills it, and only then does showNewFeedback attach to mADParentView; the feedback
        // listeners used are whatever the fields hold during construction.
        createView();
        initData();
        showNewFeedback(adItemData, context);
    }

    /**
     * Builds a 16dp-wide column of three stacked entries and adds it straight to superRootView, so
     * createView must create that layout first. It returns the column so the caller can place
     * mRootView to its right by the generated id. The top margin is 20dp in portrait and 10dp in
     * landscape until updatePrivacy changes it.
     */
    private View createPrivacyPolicyView() {
        int orientation = DensityUtils.getOrientation(getContext());
        int topMargin = DensityUtils.dp2px(getContext(), 20);
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            topMargin = DensityUtils.dp2px(getContext(), 10);
        }
        mPermissionLl = new LinearLayout(getContext());
        mPermissionLl.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 16), ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        mPermissionLl.setLayoutParams(params);
        int permissionLlId = ViewUtils.generateViewId();
        mPermissionLl.setId(permissionLlId);
        float cornerRadius = DensityUtils.dp2px(getContext(), 3);
        // Corner radii run as x/y pairs for top-left, top-right, bottom-right and bottom-left, so
        // with 3dp each entry is rounded only on its left side and square on its right.
        float radius[] = new float[]{cornerRadius, cornerRadius, 0, 0, 0, 0, cornerRadius, cornerRadius};
        int textPadding = DensityUtils.dp2px(getContext(), 3);

        TextView tvPermission = new TextView(getContext());
        tvPermission.setText(EncryptedStrings.decryptString(new byte[] {}, 198));
        int tvPermissionId = ViewUtils.generateViewId();
        tvPermission.setId(tvPermissionId);
        tvPermission.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[] {}, 108)));
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvPermission.setPadding(textPadding, textPadding, textPadding, textPadding);
        tvPermission.setBackground(getBgDrawable(Color.parseColor(StringDecoder.pageUrl(new byte[] {}, 72)), radius));
        LinearLayout.LayoutParams tvPermissionparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvPrivacyPolicy = new TextView(getContext());
        tvPrivacyPolicy.setText(StringDecoder.pageUrl(new byte[] {}, 4));
        tvPrivacyPolicy.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[] {}, 172)));
        tvPrivacyPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvPrivacyPolicy.setPadding(textPadding, textPadding, textPadding, textPadding);
        tvPrivacyPolicy.setBackground(getBgDrawable(Color.parseColor(StringDecoder.pageUrl(new byte[] {}, 127)), radius));
        LinearLayout.LayoutParams tvPrivacyPolicyparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvPrivacyPolicyparams.topMargin = DensityUtils.dp2px(getContext(), 4);

        TextView tvFunctionDesc = new TextView(getContext());
        tvFunctionDesc.setText(EncryptedStrings.decryptString(new byte[] {}, 244));
        tvFunctionDesc.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[] {}, 123)));
        tvFunctionDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        tvFunctionDesc.setPadding(textPadding, textPadding, textPadding, textPadding);
        tvFunctionDesc.setBackground(getBgDrawable(Color.parseColor(StringDecoder.pageUrl(new byte[] {}, 40)), radius));
        LinearLayout.LayoutParams tvFunctionDescparams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvFunctionDescparams.topMargin = DensityUtils.dp2px(getContext(), 4);

        mPermissionLl.addView(tvPermission, tvPermissionparams);
        mPermissionLl.addView(tvPrivacyPolicy, tvPrivacyPolicyparams);
        mPermissionLl.addView(tvFunctionDesc, tvFunctionDescparams);
        superRootView.addView(mPermissionLl);
        // 每个入口以不同的初始页打开隐私弹窗
        tvPrivacyPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page index must be written before showPrivacyDialog runs, because it reads
                // mShowPermissionDefault at call time; this entry uses 1, the first entry 0 and
                // the third 2.
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        tvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        tvFunctionDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(adItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        return mPermissionLl;
    }

    private void createView() {
        superRootView = new RelativeLayout(getContext());
        // Fixed content width of 266.67dp; the height follows the children.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 266.67F),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mRootView = new LinearLayout(getContext());
        mRootView.setOrientation(LinearLayout.VERTICAL);
        // The privacy column is built only when shouldShowElement returns true, and mRootView is
        // then laid out to its right; otherwise mPermissionLl stays null and updatePrivacy does
        // nothing.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            View permissionParentView = createPrivacyPolicyView();//隐私政策
            rootParams.addRule(RelativeLayout.ALIGN_LEFT);//添加整体布局左对齐规则
            rootParams.addRule(RelativeLayout.ALIGN_TOP);//添加整体布局上对齐规则
            rootParams.addRule(RelativeLayout.RIGHT_OF, permissionParentView.getId());//位于参考控件右侧
        }
        superRootView.addView(mRootView, rootParams);

        // The add order fixes the vertical order inside mRootView: top close, then ad content,
        // then bottom close.
        addTopCloseView();

        createAdView();

        addBottomCloseView();

    }

    public abstract void createAdView();

    /**
     * A new privacy dialog is created on every tap; its show and dismiss callbacks are forwarded
     * to notifyPrivacyDialogShow as true and false.
     */
    private void showPrivacyDialog() {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), adItemData, mSourceAppend);
        privacyPermissionDialog.setDialogListener(new PrivacyPermissionDialog.OnDialogListener() {
            @Override
            public void dismiss() {
                notifyPrivacyDialogShow(false);
            }

            @Override
            public void onShow() {
                notifyPrivacyDialogShow(true);
            }
        });
        privacyPermissionDialog.show(mShowPermissionDefault);
    }

    /**
     * Hook called with true when the privacy dialog shows and with false when it is dismissed;
     * this class does nothing with it.
     */
    public void notifyPrivacyDialogShow(boolean showPermissionDialog) {
        // 供子类覆盖
    }

    public void notifyFeedBackDialogShow(boolean show) {
        // 供子类覆盖
    }

    /**
     * 顶部关闭按钮
     */
    public void addTopCloseView() {
        // A 15.33dp icon centred on the right of a 25dp frame; the frame rather than the icon
        // carries the click listener, which gives a larger tap area.
        FrameLayout.LayoutParams topCloseParams = new FrameLayout.LayoutParams(DensityUtils.dp2px(getContext(), 15.33F),
                DensityUtils.dp2px(getContext(), 15.33F));
        topCloseParams.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        mTopCloseBtn = new Button(this.getContext());
        // Left non-clickable so the touch falls through to the surrounding frame.
        mTopCloseBtn.setClickable(false);
        mTopCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(this.getContext(), EncryptedStrings.decryptString(new byte[] {}, 114)));
        mTopCloseBtn.setLayoutParams(topCloseParams);
        LinearLayout.LayoutParams topCloseParamsParent = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 25),
                DensityUtils.dp2px(getContext(), 25));
        topCloseParamsParent.gravity = Gravity.RIGHT;
        mTopCloseBtnClickView = new FrameLayout(getContext());
        mTopCloseBtnClickView.setLayoutParams(topCloseParamsParent);
        mTopCloseBtnClickView.addView(mTopCloseBtn);
        mRootView.addView(mTopCloseBtnClickView);
        mTopCloseBtnClickView.setOnClickListener(mCloseBtnListener);
    }

    /**
     * 底部关闭按钮
     */
    public void addBottomCloseView() {
        // A 33dp button with a 27dp top margin, the same values refershInterstitialStyle applies
        // in portrait.
        mBottomCloseBtn = new Button(this.getContext());
        mBottomCloseBtn.setBackgroundDrawable(AssetsTool.getDrawable(this.getContext(), StringDecoder.pageUrl(new byte[] {}, 3)));
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 33),
                DensityUtils.dp2px(getContext(), 33));
        bottomParams.topMargin = DensityUtils.dp2px(getContext(), 27);
        bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
        mBottomCloseBtn.setLayoutParams(bottomParams);
        AdViewHelper.setInterstitialDialog(mBottomCloseBtn, this);
        mRootView.addView(mBottomCloseBtn);
        mBottomCloseBtn.setOnClickListener(mCloseBtnListener);
    }

    /**
     * Called once from the constructor right after createView, so it can rely on every view built
     * there.
     */
    public abstract void initData();

    /**
     * Shared by both close buttons; a tap on either one dismisses the dialog.
     */
    public View.OnClickListener mCloseBtnListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            dismiss();
        }
    };

    /**
     * radius must hold eight values, one x/y pair per corner, as GradientDrawable.setCornerRadii
     * expects.
     */
    public Drawable getBgDrawable(int color, float[] radius) {
        GradientDrawable gd = new GradientDrawable();
        gd.setColor(color);
        gd.setCornerRadii(radius);
        return gd;
    }

    /**
     * 更新隐私入口的上边距
     */
    public void updatePrivacy(float topMarginValue){
        // Does nothing when the privacy column was never built, either because the check fails or
        // because mPermissionLl is still null. The value is in dp: 45, for example, goes through
        // dp2px before it becomes the column's top margin.
        if (!FiveElementCheckUtil.shouldShowElement(adItemData)) {
            return;
        }
        if (mPermissionLl != null) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPermissionLl.getLayoutParams();
            params.topMargin = DensityUtils.dp2px(getContext(), topMarginValue);
            mPermissionLl.setLayoutParams(params);
        }
    }

    /**
     * Stores the interstitial listener and registers this dialog, wrapped in WeakOnShowListener,
     * as the platform show listener, so the show event ends up in onShow below.
     */
    public void setOnShowListener(OnShowInterstitialListener listener) {
        mInterstitialListener = listener;
        setOnShowListener(new WeakOnShowListener<>(this));
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Nothing is reported until a listener is set and the subclass has assigned mADParentView.
        // Nothing is reported either when a position array has fewer than two entries.
        if (mInterstitialListener != null && mADParentView != null) {
            int[] location = DeviceInfo.getLeftTop(mADParentView);
            int[] rbLocation = DeviceInfo.getRightBottom(mADParentView);
            if (location != null && location.length > 1 && rbLocation != null && rbLocation.length > 1) {
                // x2 and y2 are sums of the matching entries: left-top (40, 100) with right-bottom
                // (600, 800) gives (640, 900).
                mInterstitialListener.onShow(dialog, location[0], location[1],
                        rbLocation[0] + location[0], rbLocation[1] + location[1]);
            }
        }
    }

    /**
     * Call this only after construction, since the refresh touches the close buttons created in
     * createView.
     */
    public void setInterstitialStyle(int style){
        mInterstitialStyle = style;
        refershInterstitialStyle();
    }

    /**
     * In SOURCE_STYLE portrait only the bottom button shows, with a 27dp margin, and the privacy
     * column sits 20dp down. In SOURCE_STYLE landscape only the top button shows, the column sits
     * 45dp down, and the bottom button's params stay as they were. NEW_STYLE always shows the
     * bottom button, with a 27dp margin in portrait or 13dp in landscape, and keeps the column at
     * 20dp.
     */
    public void refershInterstitialStyle(){
        LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 33),
                DensityUtils.dp2px(getContext(), 33));
        int orientation = DensityUtils.getOrientation(getContext());
        if(mInterstitialStyle == SOURCE_STYLE){
            if(orientation == Configuration.ORIENTATION_PORTRAIT){ //竖屏
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 27);
                bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
                mBottomCloseBtn.setLayoutParams(bottomParams);
                mBottomCloseBtn.setVisibility(View.VISIBLE);
                mTopCloseBtnClickView.setVisibility(View.GONE);
                updatePrivacy(portraitTopMargin);
            }else{
                mTopCloseBtnClickView.setVisibility(View.VISIBLE);
                mBottomCloseBtn.setVisibility(View.GONE);
                updatePrivacy(landScapeTopMargin);
            }
        }else if(mInterstitialStyle == NEW_STYLE){
            mBottomCloseBtn.setVisibility(View.VISIBLE);
            mTopCloseBtnClickView.setVisibility(View.GONE);
            if(orientation == Configuration.ORIENTATION_PORTRAIT){ //竖屏
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 27);
            }else{
                bottomParams.topMargin = DensityUtils.dp2px(getContext(), 13);
            }
            bottomParams.gravity = Gravity.CENTER_HORIZONTAL;
            mBottomCloseBtn.setLayoutParams(bottomParams);
            updatePrivacy(portraitTopMargin);
        }
    }

    /**
     * The first call builds the feedback view, gives it a fresh id and aligns it to the right
     * inside mADParentView. Later calls reuse that view and pass the new builder to showFeedback.
     * Either way, the listeners used are those the fields hold at call time.
     */
    public void showNewFeedback(ADItemData adItemData, Context context) {

        UnifiedFeedBackView.BuilderNewFeedBack builderNewFeedBack = new UnifiedFeedBackView.BuilderNewFeedBack(context, adItemData, mSourceAppend);
        builderNewFeedBack.setOnShowListener(feedbackOnShowListener);
        builderNewFeedBack.setOnDismissListener(feedbackOnDismissListener);
        if (feedBackView == null) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            feedBackView = builderNewFeedBack.getView();
            int tvPermissionId = ViewUtils.generateViewId();
            feedBackView.setId(tvPermissionId);
            mADParentView.addView(feedBackView, layoutParams);
        } else {
            feedBackView.showFeedback(builderNewFeedBack);
        }
    }

    /**
     * Listeners handed to the feedback builder; they take effect only for showNewFeedback calls
     * made after they are set.
     */
    private OnShowListener feedbackOnShowListener;

    private OnDismissListener feedbackOnDismissListener;

    public void setFeedbackOnDismissListener(OnDismissListener feedbackOnDismissListener) {
        this.feedbackOnDismissListener = feedbackOnDismissListener;
    }

    public void setFeedbackOnShowListener(OnShowListener feedbackOnShowListener) {
        this.feedbackOnShowListener = feedbackOnShowListener;
    }

    /**
     * Receives the ad area's left-top corner as (x1, y1) and the (x2, y2) that onShow computes.
     */
    public interface OnShowInterstitialListener {
        void onShow(DialogInterface dialog, int x1, int y1, int x2, int y2);
    }
}
