/*
 * Builds the small ad tag shown on an ad and, when the ad has feedback options, turns it into a
 * button that opens the feedback dialog. BuilderNewFeedBack collects style, ad data and listeners,
 * then getView routes them through showFeedback, which decides clickability, stores dialog state
 * with setFeedback and installs the tag with setCustomView. getSimpleView instead builds a
 * non-clickable tag from plain logo, text and tag strings. The view keeps shared state across
 * dialogs: whether a dialog is showing and a sticky flag for whether feedback was already given.
 */
package com.vivo.ad.feedback;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.ThresholdClickListener;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.Utils;
import com.vivo.mobilead.util.ViewUtils;

import app.display.cutout.util.EncryptedStrings;
import app.text.codec.cipher.decode.StringDecoder;

/**
 * 广告反馈的view，可以展示广告反馈icon和弹出反馈dialog最外层的view
 */
public class UnifiedFeedBackView extends FrameLayout {

    public static final String VIEW_TAG = null;
    /**
     * Values stored by setFeedback and read only when the click handler builds a dialog, so the
     * latest setFeedback call wins.
     */
    private String sourceAppend;
    private DialogInterface.OnShowListener onShowListener;
    private DialogInterface.OnDismissListener onDismissListener;
    /**
     * Replaced by getTagView on every build, and the dialog wrappers in showFeedback read this
     * field, so they always act on the newest tag.
     */
    private ADTagView mAdLogo;
    private ADItemData itemData;
    //是否显示反馈dialog
    private boolean isDalogShow = false;
    //是否反馈过
    private boolean isFeedback = false;
    //保存反馈listener
    private UnifiedFeedBackDialog.FeedbackListener valFeedbackListener;
    //展示dialog的监听器
    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialogInterface) {
            // Set before forwarding so isFeedbackShow already returns true inside the outer
            // listener.
            isDalogShow = true;
            if (onShowListener != null) {
                onShowListener.onShow(dialogInterface);
            }
        }
    };
    //消失dialog的监听器
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            isDalogShow = false;
            if (onDismissListener != null) {
                onDismissListener.onDismiss(dialogInterface);
            }
        }
    };
    //设置反馈的监听器，记录是否反馈过并通知外部监听器
    private UnifiedFeedBackDialog.FeedbackListener feedbackListener = new UnifiedFeedBackDialog.FeedbackListener() {
        @Override
        public void onFeedback(String id, boolean isFeedback) {
            // Sticky OR: once any callback reports true the view stays marked, and the combined
            // flag is what gets forwarded. For example, callbacks with true then false forward
            // true both times, and the next dialog opens with this flag.
            UnifiedFeedBackView.this.isFeedback = UnifiedFeedBackView.this.isFeedback || isFeedback;
            if (valFeedbackListener != null) {
                valFeedbackListener.onFeedback(id, UnifiedFeedBackView.this.isFeedback);
            }
        }
    };
    /**
     * Passed unchanged to every dialog built on click.
     */
    private PrivacyPermissionDialog.OnDialogListener permissionListener;

    /**
     * Collects style, ad data and listeners. The constructor applies defaults first, so setters
     * called afterwards override them.
     */
    public static class BuilderNewFeedBack {
        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;
        public int textSize = 10;
        public int textColor = Color.WHITE;
        public int backgroundColor;
        public float[] cornerRadii;
        public Context context;
        public String sourceAppend;
        public String logo, text, tag;
        /**
         * Settable only through setIsFeedback and read by showFeedback(builder) as the initial
         * feedback state.
         */
        private boolean isFeedback;
        public DialogInterface.OnShowListener showListener;
        public DialogInterface.OnDismissListener dismissListener;
        private UnifiedFeedBackDialog.FeedbackListener feedbackListener;
        public ADItemData adItemData;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;

        /**
         * Used for the interactive tag built by getView; logo, text and tag stay null here because
         * showFeedback reads them from adItemData.
         */
        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
            initParams();
        }

        /**
         * Used for getSimpleView; adItemData stays null, so a view built from this builder with
         * getView gets no feedback options.
         */
        public BuilderNewFeedBack(Context context, String logo, String text, String tag) {
            this.context = context;
            this.logo = logo;
            this.text = text;
            this.tag = tag;
            initParams();
        }

        /**
         * Defaults are 5dp horizontal and 2dp vertical padding, 10 text size, white text and a 3dp
         * radius repeated in all eight radius slots.
         */
        private void initParams() {
            paddingLeft = DensityUtils.dp2px(context, 5);
            paddingTop = DensityUtils.dp2px(context, 2);
            paddingRight = DensityUtils.dp2px(context, 5);
            paddingBottom = DensityUtils.dp2px(context, 2);
            backgroundColor = Color.parseColor(StringDecoder.decryptString(new byte[]{}, 118));
            int cornerRadius = DensityUtils.dip2px(context, 3);
            cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
            Utils.buildFeedback(adItemData);
        }

        public BuilderNewFeedBack setIsFeedback(boolean isFeedback) {
            this.isFeedback = isFeedback;
            return this;
        }

        public BuilderNewFeedBack setFeedbackListener(UnifiedFeedBackDialog.FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            dismissListener = onDismissListener;
            return this;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            showListener = onShowListener;
            return this;
        }

        public BuilderNewFeedBack setTextStyle(int dpSize, int color) {
            this.textSize = dpSize;
            this.textColor = color;
            return this;
        }

        /**
         * The array is kept as given and later handed to ADTagView.setTagBackground.
         */
        public BuilderNewFeedBack setTagBackground(int color, float[] cornerRadii) {
            this.backgroundColor = color;
            this.cornerRadii = cornerRadii;
            return this;
        }

        public BuilderNewFeedBack setPadding(int left, int top, int right, int bottom) {
            paddingLeft = left;
            paddingTop = top;
            paddingRight = right;
            paddingBottom = bottom;
            return this;
        }

        public BuilderNewFeedBack setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
            permissionListener = listener;
            return this;
        }

        /**
         * Each call creates a new view, which makes it clickable only when the ad data allows it.
         */
        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView unifiedFeedBackView = new UnifiedFeedBackView(context);
            unifiedFeedBackView.showFeedback(this);
            return unifiedFeedBackView;
        }

        /**
         * Each call creates a new view with a non-clickable tag built from the strings passed to
         * the second constructor.
         */
        public UnifiedFeedBackView getSimpleView() {
            UnifiedFeedBackView unifiedFeedBackView = new UnifiedFeedBackView(context);
            unifiedFeedBackView.setSimpleTag(this, logo, text, tag);
            return unifiedFeedBackView;
        }

    }

    public UnifiedFeedBackView(@NonNull Context context) {
        super(context);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UnifiedFeedBackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * 初始化页面，设置背景透明
     */
    private void initView() {
        setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * 此TagView的样式
     */
    private ADTagView getTagView(BuilderNewFeedBack builder) {
        // Every call creates a fresh tag and overwrites mAdLogo, so only the latest tag is
        // reachable from this class.
        mAdLogo = new ADTagView(getContext());
        mAdLogo.setTextStyle(builder.textSize, builder.textColor);
        mAdLogo.setPadding(builder.paddingLeft, builder.paddingTop, builder.paddingRight, builder.paddingBottom);
        mAdLogo.setTagBackground(builder.backgroundColor, builder.cornerRadii);
        return mAdLogo;
    }

    /**
     * Maintained by the show and dismiss wrappers and reset to false by setFeedback.
     */
    public boolean isFeedbackShow() {
        return isDalogShow;
    }

    /**
     * 从外部添加一个view，此事件内部会加一个点击事件，弹出反馈弹窗
     */
    public void setCustomView(View view, boolean isShowDialog) {
        if (view == null) {
            return;
        }
        // A child that still has a parent cannot be added to another ViewGroup, so it is detached
        // first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // When false, no listener is installed here, and a click listener already on the view is
        // left as it was.
        if (isShowDialog) {
            view.setOnClickListener(new ThresholdClickListener() {
                @Override
                public void onThreadholdClick(View view) {
                    // A dialog is shown only when the view's context is an Activity; otherwise the
                    // click does nothing.
                    if (getContext() instanceof Activity) {
                        Activity activity = (Activity) getContext();
                        // Reads fields at click time, so item data, listeners and the feedback
                        // flag from the latest setFeedback call apply.
                        new UnifiedFeedBackDialog.Builder(activity)
                                .setSourceAppend(sourceAppend)
                                .setAdItemData(itemData)
                                .setDismissListener(dismissListener)
                                .setShowListener(showListener)
                                .setFeedbackListener(feedbackListener)
                                .setPrivacyAndPermissionDialogListener(permissionListener)
                                .setIsFeedBack(isFeedback)
                                .showFeedback();

                    }
                }
            });
        }
        // Clears earlier children so the frame holds only this view.
        removeAllViews();
        addView(view);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * 设置dialog弹出消失的监听器、内容、反馈选项
     */
    public void setFeedback(ADItemData itemData, String sourceAppend, DialogInterface.OnShowListener onShowListener, DialogInterface.OnDismissListener onDismissListener,
                            UnifiedFeedBackDialog.FeedbackListener feedbackListener, boolean isFeedBack, PrivacyPermissionDialog.OnDialogListener listener) {
        this.onShowListener = onShowListener;
        this.onDismissListener = onDismissListener;
        this.itemData = itemData;
        this.sourceAppend = sourceAppend;
        this.valFeedbackListener = feedbackListener;
        this.permissionListener = listener;
        // Resets both flags, so the sticky feedback state gathered by feedbackListener is replaced
        // by the given value.
        isDalogShow = false;
        isFeedback = isFeedBack;
        setEnabled(true);
    }

    /**
     * 展示带有反馈的样式
     */
    public void showFeedback(BuilderNewFeedBack builder) {
        // Uses the flag set on the builder with setIsFeedback.
        showFeedback(builder, builder.isFeedback);
    }

    public void showFeedback(final BuilderNewFeedBack builder, boolean isFb) {
        // The return value is dropped; the new tag is reached through mAdLogo.
        getTagView(builder);
        // Assigns a newly generated id on every call.
        setId(ViewUtils.generateViewId());
        boolean isTagClickable;
        AdConfig adConfig = null;
        if (builder.adItemData != null && builder.adItemData.getAdConfig() != null) {
            adConfig = builder.adItemData.getAdConfig();
        }
        boolean isShowFeedback = adConfig == null || adConfig.isShowAdTagInteractive();
        // Clickable only if tag interaction is allowed and at least one feedback option exists.
        // For example, a config whose isShowAdTagInteractive is false gives false even with
        // options; no config with two options gives true.
        isTagClickable = isShowFeedback && builder.adItemData != null && builder.adItemData.getFeedbacks() != null && builder.adItemData.getFeedbacks().size() > 0;
        if (isTagClickable) {
            setFeedback(builder.adItemData, builder.sourceAppend, new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialogInterface) {
                            // This wrapper becomes onShowListener, so a show runs the showListener
                            // field, then this code, then the builder's listener. The indicator
                            // text changes while the dialog is open and changes again on dismiss.
                            mAdLogo.setFeedbackIndicator(StringDecoder.decryptString(new byte[]{}, 30));
                            isDalogShow = true;
                            if (builder.showListener != null) {
                                builder.showListener.onShow(dialogInterface);
                            }
                        }
                    }, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            mAdLogo.setFeedbackIndicator(EncryptedStrings.decryptString(new byte[]{}, 91));
                            isDalogShow = false;
                            if (builder.dismissListener != null) {
                                builder.dismissListener.onDismiss(dialogInterface);
                            }
                        }
                    },
                    builder.feedbackListener, isFb, builder.permissionListener);
        } else {
            // Clears stored item data and listeners and sets both flags to false, so a reused view
            // loses any earlier dialog setup.
            setFeedback(null, null, null, null, null, false, null);
        }
        // Without ad data, the tag keeps only the builder's styling and gets no logo, text or tag.
        if (builder.adItemData != null) {
            mAdLogo.setNewTagData(MaterialHelper.from().getBitmap(builder.adItemData.getAdLogo()), builder.adItemData.getAdText(), builder.adItemData.getTag(), isTagClickable);
        }
        // The click listener that opens the dialog is attached only when isTagClickable is true.
        setCustomView(mAdLogo, isTagClickable);
    }

    /**
     * 设置非反馈的简单样式
     */
    private void setSimpleTag(BuilderNewFeedBack builder, final String logo, final String text, final String tag) {
        // Called only from getSimpleView on a fresh view, so adding without clearing leaves a
        // single child.
        ADTagView feedbackIndicator = getTagView(builder);

        // The last argument is false, so this tag never shows the clickable feedback state.
        feedbackIndicator.setNewTagData(MaterialHelper.from().getBitmap(logo), text, tag, false);
        addView(feedbackIndicator);
    }

    /**
     * 隐藏反馈的图标
     */
    public void setSimpleTag() {
        // Does nothing if no tag has been built yet; otherwise it hides the indicator and stops
        // the tag from taking clicks.
        if (mAdLogo != null) {
            mAdLogo.hidFeedbackIndicator();
            mAdLogo.setClickable(false);
        }
    }
}
