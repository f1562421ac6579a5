/*
 * Shows a feedback dialog for an ad: a rounded, height-capped list of the ad's feedback options,
 * where an option with children opens a sub-page and an option without children ends the dialog.
 * Builder collects the ad, listeners and flags, and creates and shows the dialog only when the
 * context is usable and the ad has at least one feedback option. Sub-pages are tracked on the
 * pageIndex stack. Opening one pushes an entry and adds a header with a back control, and the back
 * control pops it to restore the previous page or the top-level list. Choosing a leaf option
 * reports it through ReportUtil, notifies the FeedbackListener and dismisses the dialog.
 */
package com.vivo.ad.feedback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class UnifiedFeedBackDialog extends Dialog {
    private static final String NOT_BAD = null;
    private static final String PRIVACY_DIALOG = null;

    /**
     * Fluent setters store values only; nothing is built until showFeedback, which copies every
     * stored value onto a fresh dialog.
     */
    public static class Builder {
        private Context context;
        private ADItemData adItemData;
        private String sourceAppend;
        private boolean isFeedback;
        private FeedbackListener feedbackListener;
        private PrivacyPermissionDialog.OnDialogListener permissionListener;
        private boolean isClearDim = false;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setClearDim(boolean isClearDim) {
            this.isClearDim = isClearDim;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener onDialogListener) {
            this.permissionListener = onDialogListener;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            this.dismissListener = onDismissListener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener onShowListener) {
            this.showListener = onShowListener;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setIsFeedBack(boolean isFeedback) {
            this.isFeedback = isFeedback;
            return this;
        }

        /**
         * Returns silently, showing nothing, when the context is null, is a finishing Activity, or
         * the ad has a null or empty feedback list, so callers get no signal that the dialog was
         * skipped.
         */
        public void showFeedback() {
            if (this.context != null) {
                if (!(this.context instanceof Activity) || !((Activity) this.context).isFinishing()) {
                    if (this.adItemData != null && this.adItemData.getFeedbacks() != null) {
                        if (this.adItemData.getFeedbacks().size() != 0) {
                            UnifiedFeedBackDialog unifiedFeedBackDialog = new UnifiedFeedBackDialog(this.context, this.isClearDim);
                            unifiedFeedBackDialog.setFeedbackData(this.adItemData, this.sourceAppend, this.isFeedback);
                            // The dismiss and show listeners are passed through the Weak listener
                            // wrappers rather than set directly; a null listener from the builder
                            // is wrapped as well.
                            unifiedFeedBackDialog.setOnDismissListener(new WeakOnDismissListener<>(this.dismissListener));
                            unifiedFeedBackDialog.setOnShowListener(new WeakOnShowListener<>(this.showListener));
                            unifiedFeedBackDialog.setFeedbackListener(this.feedbackListener);
                            unifiedFeedBackDialog.setPrivacyAndPermissionDialogListener(this.permissionListener);
                            unifiedFeedBackDialog.show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Receives the chosen option's id and whether the choice counted as feedback: false for the
     * two special ids handled first in selectFeedback, true for every other leaf option.
     */
    public interface FeedbackListener {
        void onFeedback(String feedbackId, boolean isFeedback);
    }

    private UnifiedFeedbackAdapter adapter;
    private ADItemData adItemData;
    private boolean isClearDim = false;
    private ListView feedbackList;
    private FeedbackListener feedbackListener;
    private TextView headTitle;
    private View headView;
    /**
     * Starts as the value passed through setFeedbackData and is overwritten by selectFeedback; at
     * the top level a true value is forwarded to the adapter.
     */
    private boolean isFeedback;
    private Context context;
    /**
     * Holds at most the optional header at index 0 plus the list, which is why showMajorFeedback
     * checks for exactly two children.
     */
    private MaxHeightLinearLayout rootView;
    private PrivacyPermissionDialog.OnDialogListener permissionListener;
    private String sourceAppend;
    // Stack of opened sub-pages: each entry maps the page title to its feedback items
    private ArrayList<HashMap<String, ArrayList<ADFeedback>>> pageIndex = new ArrayList<>();

    private UnifiedFeedBackDialog(@NonNull Context context) {
        this(context, false);
    }

    /**
     * The context must be an Activity, because initDialog casts it for setOwnerActivity.
     */
    public UnifiedFeedBackDialog(@NonNull Context context, boolean isClearDim) {
        super(context);
        this.context = context;
        this.isClearDim = isClearDim;
        initDialog();
    }

    /**
     * Built lazily on the first sub-page and then reused. A left-hand region with a small image
     * acts as the back control, the title sits to its right on a single ellipsized line, and a
     * 0.5dp line under the title, indented 20.33dp, separates the header from the list.
     */
    private View buildHeadView() {
        RelativeLayout relativeLayout = new RelativeLayout(this.context);
        relativeLayout.setPadding(0, 0, DensityUtils.dp2px(this.context, 20.33f), 0);
        RelativeLayout.LayoutParams layoutParams;
        int dip2px = DensityUtils.dip2px(this.context, 10.0f);
        RelativeLayout relativeLayout2 = new RelativeLayout(this.context);
        relativeLayout2.setId(ViewUtils.generateViewId());
        relativeLayout2.setPadding(DensityUtils.dp2px(this.context, 20.33f), dip2px, dip2px, dip2px);
        ImageView imageView = new ImageView(this.context);
        imageView.setImageDrawable(AssetsTool.getDrawable(this.context, EncryptedStrings.decryptString(new byte[0], 38)));
        relativeLayout2.addView(imageView, new RelativeLayout.LayoutParams(DensityUtils.dp2px(this.context, 7.67f), DensityUtils.dp2px(this.context, 13.27f)));
        // The same variable is reused as -2, wrap-content, for both dimensions of the back
        // region's layout params.
        dip2px = -2;
        layoutParams = new RelativeLayout.LayoutParams(dip2px, dip2px);
        layoutParams.addRule(5);
        layoutParams.addRule(15);
        relativeLayout.addView(relativeLayout2, layoutParams);
        // Tapping the back region steps one level up the sub-page stack through showMajorFeedback.
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                UnifiedFeedBackDialog.this.showMajorFeedback();
            }
        });
        this.headTitle = new TextView(this.context);
        this.headTitle.setId(ViewUtils.generateViewId());
        this.headTitle.setTextColor(-16777216);
        this.headTitle.setTextSize(1, (float) 16);
        this.headTitle.setSingleLine();
        this.headTitle.setEllipsize(TextUtils.TruncateAt.END);
        this.headTitle.setGravity(17);
        this.headTitle.setPadding(DensityUtils.dp2px(this.context, 5.0f), DensityUtils.dp2px(this.context, 15.33f), DensityUtils.dp2px(this.context, 5.0f), DensityUtils.dp2px(this.context, 16.67f));
        layoutParams = new RelativeLayout.LayoutParams(-1, -2);
        layoutParams.addRule(11);
        // Placing the title to the right of the back region needs that region's generated id,
        // which is why it is assigned before this rule.
        layoutParams.addRule(1, relativeLayout2.getId());
        layoutParams.rightMargin = DensityUtils.dip2px(this.context, 17.67f);
        relativeLayout.addView(this.headTitle, layoutParams);
        dip2px = DensityUtils.dp2px(this.context, 0.5f);
        ImageView imageView2 = new ImageView(this.context);
        imageView2.setImageDrawable(new ColorDrawable(Color.parseColor(StringDecoder.pageUrl(new byte[0], 110))));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-1, dip2px);
        layoutParams2.addRule(3, this.headTitle.getId());
        layoutParams2.leftMargin = DensityUtils.dp2px(this.context, 20.33f);
        relativeLayout.addView(imageView2, layoutParams2);
        return relativeLayout;
    }

    /**
     * Sets up the window and layout once per instance; the list starts empty and is filled by
     * showMajorFeedback when show is called.
     */
    private void initDialog() {
        setFeatureDrawableAlpha(0, 0);
        requestWindowFeature(1);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            if (this.isClearDim) {
                window.clearFlags(2);
            }
        }
        // Throws ClassCastException if the context is not an Activity.
        setOwnerActivity((Activity) this.context);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(0);
        gradientDrawable.setColor(-1);
        gradientDrawable.setCornerRadius((float) DensityUtils.dp2px(this.context, 10.0f));
        // Content is capped at 334dp tall so long lists scroll inside the ListView, and the window
        // content is 320dp wide. The same rounded white drawable backs both the root and the list.
        this.rootView = new MaxHeightLinearLayout(this.context, DensityUtils.dp2px(this.context, 334.0f));
        this.rootView.setOrientation(1);
        this.rootView.setBackground(gradientDrawable);
        this.adapter = new UnifiedFeedbackAdapter(this.context);
        this.feedbackList = new ListView(this.context);
        this.feedbackList.setBackground(gradientDrawable);
        this.feedbackList.setSelector(17170445);
        this.feedbackList.setDividerHeight(0);
        this.feedbackList.setAdapter(this.adapter);
        this.feedbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                ADFeedback item = UnifiedFeedBackDialog.this.adapter.getItem(i);
                if (item != null) {
                    // Options with no children, or an empty child list, are final choices; any
                    // others open a sub-page titled with the option's name.
                    if (item.getChildren() == null || item.getChildren().size() == 0) {
                        UnifiedFeedBackDialog.this.selectFeedback(item);
                    } else {
                        UnifiedFeedBackDialog.this.showMinorFeedback(item.getName(), item.getChildren());
                    }
                }
            }
        });
        this.rootView.addView(this.feedbackList, new android.widget.LinearLayout.LayoutParams(-1, -2));
        setContentView(this.rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(this.context, 320.0f), -2));
    }

    /**
     * The id is compared against two special values. The first counts as praise: it shows a toast
     * and sends a praise report. The second dismisses and opens the privacy dialog. Any other id
     * is a regular feedback: it toasts, reports, and marks the ad as reported.
     */
    private void selectFeedback(ADFeedback aDFeedback) {
        if (TextUtils.equals(EncryptedStrings.decryptString(new byte[0], 18), aDFeedback.getId())) {
            toast();
            this.isFeedback = false;
            ReportUtil.reportPraise(this.adItemData, String.valueOf(aDFeedback.getId()), this.sourceAppend);
        } else if (TextUtils.equals(EncryptedStrings.decryptString(new byte[0], 74), aDFeedback.getId())) {
            dismiss();
            this.isFeedback = false;
            showPrivacyDialog();
        } else {
            this.isFeedback = true;
            toast();
            ReportUtil.reportFeedback(this.adItemData, String.valueOf(aDFeedback.getId()), this.sourceAppend);
            // Assumes the ad has mark info; a null result here would throw.
            this.adItemData.getADMarkInfo().setReportFeedback(true);
        }
        // The listener runs after the report and before the final dismiss, with isFeedback already
        // set by the branch above.
        if (this.feedbackListener != null) {
            this.feedbackListener.onFeedback(aDFeedback.getId(), this.isFeedback);
        }
        // The privacy branch has already dismissed, so this check avoids a second dismiss on that
        // path.
        if (isShowing()) {
            dismiss();
        }
    }

    private void setPrivacyAndPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener onDialogListener) {
        this.permissionListener = onDialogListener;
    }

    /**
     * Serves both as the back action and as the initial fill. Back is taken only when the header
     * is attached. Example: after opening sub-pages A then B, the stack holds two entries; one
     * back pops B and shows A's title and children at level 1, and a second back pops A, removes
     * the header and shows the top-level options at level 0.
     */
    private void showMajorFeedback() {
        if (this.headView != null && this.rootView.getChildCount() == 2) {
            int size = this.pageIndex.size();
            if (size > 0) {
                this.pageIndex.remove(size - 1);
                size--;
            }
            if (size == 0) {
                this.rootView.removeView(this.headView);
                this.adapter.showMajorFeedback(this.adItemData.getFeedbacks(), size);
            } else {
                // Each stack entry holds exactly one title-to-children mapping, so the first map
                // entry is the page to restore.
                Iterator<Map.Entry<String, ArrayList<ADFeedback>>> it = this.pageIndex.get(size - 1).entrySet().iterator();
                if (it.hasNext()) {
                    Map.Entry<String, ArrayList<ADFeedback>> entry = it.next();
                    this.headTitle.setText(entry.getKey());
                    this.adapter.showMajorFeedback(entry.getValue(), this.pageIndex.size());
                }
            }
        } else {
            // With no header attached, as on the first show, the top-level options are listed and
            // the stack size is passed as the level.
            this.adapter.showMajorFeedback(this.adItemData.getFeedbacks(), this.pageIndex.size());
        }
        // The adapter is told about earlier feedback only on the top-level page.
        if (this.pageIndex.size() == 0 && this.isFeedback) {
            this.adapter.setIsFeedBack(true);
        }
    }

    /**
     * Ignores a null or empty child list or an empty title, leaving the current page unchanged;
     * otherwise it pushes a new page and shows its children with the new stack depth as the level.
     */
    private void showMinorFeedback(String str, ArrayList<ADFeedback> arrayList) {
        if (arrayList != null && arrayList.size() != 0 && !TextUtils.isEmpty(str)) {
            HashMap<String, ArrayList<ADFeedback>> hashMap = new HashMap<>();
            hashMap.put(str, arrayList);
            this.pageIndex.add(hashMap);
            if (this.headView == null) {
                this.headView = buildHeadView();
            }
            // The header is inserted at index 0 only if it is not already attached, so nested
            // sub-pages reuse one header and only update its title.
            if (this.pageIndex.size() > 0 && this.rootView.indexOfChild(this.headView) < 0) {
                this.rootView.addView(this.headView, 0, new android.widget.LinearLayout.LayoutParams(-1, -2));
            }
            this.headTitle.setText(str);
            this.adapter.showMajorFeedback(arrayList, this.pageIndex.size());
        }
    }

    /**
     * Reports the click before the privacy dialog opens; that dialog gets the permission listener
     * passed to the builder, which may be null.
     */
    private void showPrivacyDialog() {
        ReportUtil.reportPrivacyPolicyDialogClick(this.adItemData, this.sourceAppend);
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(this.context, this.adItemData, this.sourceAppend);
        privacyPermissionDialog.setDialogListener(this.permissionListener);
        privacyPermissionDialog.show(0);
    }

    /**
     * Shown only when the context is an Activity that is not finishing, so non-Activity contexts
     * get no toast.
     */
    private void toast() {
        if (this.context instanceof Activity && !((Activity) this.context).isFinishing()) {
            Toast makeText = Toast.makeText(this.context, EncryptedStrings.decryptString(new byte[0], 130), 0);
            makeText.setGravity(17, 0, 0);
            makeText.show();
        }
    }

    /**
     * Must be called before show, because showMajorFeedback reads the ad's feedback list.
     */
    public void setFeedbackData(ADItemData aDItemData, String sourceAppend, boolean isFeedback) {
        this.adItemData = aDItemData;
        this.sourceAppend = sourceAppend;
        this.isFeedback = isFeedback;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void show() {
        // The list is filled before the window is shown. Any exception from either step is caught
        // and dropped, so a failed show leaves no dialog visible and the caller gets no error.
        try {
            showMajorFeedback();
            super.show();
        } catch (Exception e) {
        }
    }
}
