/*
 * Shows a two-level ad feedback menu in a rounded white dialog and reports the chosen reason. show
 * opens the top-level list built from the item's feedbacks. Tapping an entry with children inserts
 * a header above the list, with a back control and the entry name, and swaps the adapter to the
 * children. Tapping a leaf entry dismisses the dialog, shows a toast, calls the listener, reports
 * the choice and marks the item's mark info as reported. After that, later show calls only toast.
 * The Builder sets the data before calling show and wraps the show and dismiss listeners.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vivo.ad.model.ADFeedback;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.listener.WeakOnDismissListener;
import com.vivo.mobilead.listener.WeakOnShowListener;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;

import java.util.ArrayList;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class FeedBackDialog extends Dialog {
    private Context context;
    /**
     * Holds the list, plus headView at index 0 while a second-level list is shown, so a child
     * count of 2 means the header is present.
     */
    private MaxHeightLinearLayout rootView;
    /**
     * Built on the first second-level view and reused after that; headTitle is assigned inside
     * buildHeadView, so it is set whenever headView is.
     */
    private View headView;
    private TextView headTitle;
    private ListView feedbackList;
    private FeedbackAdapter adapter;
    private ADItemData adItemData;
    private String sourceAppend;
    private FeedbackListener feedbackListener;

    public interface FeedbackListener {
        void onFeedback(String id);
    }

    /**
     * Lays out a tappable back area on the left, the title filling the rest up to a 17.67 dp right
     * margin, and a 0.5 dp divider below the title starting 20.33 dp in. The back area gets a
     * generated id so the title can be placed RIGHT_OF it, and the title gets one so the divider
     * can sit BELOW it.
     */
    private View buildHeadView() {
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setPadding(0, 0, DensityUtils.dp2px(context, 20.33f), 0);
        int padding = DensityUtils.dip2px(context, 10);
        RelativeLayout relativeLayout2 = new RelativeLayout(context);
        relativeLayout2.setId(ViewUtils.generateViewId());
        relativeLayout2.setPadding(DensityUtils.dp2px(context, 20.33f), padding, padding, padding);
        ImageView backView = new ImageView(context);
        backView.setImageDrawable(AssetsTool.getDrawable(context,
                StringDecoder.decryptString(new byte[]{}, 189)));
        int w = DensityUtils.dp2px(context, 7.67f);
        int h = DensityUtils.dp2px(context, 13.27f);
        relativeLayout2.addView(backView, new RelativeLayout.LayoutParams(w, h));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_LEFT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        relativeLayout.addView(relativeLayout2, layoutParams);
        // Tapping the back area returns to the top-level list, which also removes this header.
        relativeLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMajorFeedback();
            }
        });
        headTitle = new TextView(context);
        headTitle.setId(ViewUtils.generateViewId());
        headTitle.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 197)));
        headTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        // Long parent names are cut to one line ending in an ellipsis.
        headTitle.setSingleLine();
        headTitle.setEllipsize(TextUtils.TruncateAt.END);
        headTitle.setGravity(Gravity.CENTER);
        headTitle.setPadding(DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 15.33f),
                DensityUtils.dp2px(context, 5), DensityUtils.dp2px(context, 16.67f));
        RelativeLayout.LayoutParams titleLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        titleLayoutParams.addRule(RelativeLayout.RIGHT_OF, relativeLayout2.getId());
        titleLayoutParams.rightMargin = DensityUtils.dip2px(context, 17.67f);
        relativeLayout.addView(headTitle, titleLayoutParams);
        ImageView lineView = new ImageView(context);
        lineView.setImageDrawable(new ColorDrawable(
                Color.parseColor(StringDecoder.decryptString(new byte[]{}, 176))));
        RelativeLayout.LayoutParams lineLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(context, 0.5f));
        lineLayoutParams.addRule(RelativeLayout.BELOW, headTitle.getId());
        lineLayoutParams.leftMargin = DensityUtils.dp2px(context, 20.33f);
        relativeLayout.addView(lineView, lineLayoutParams);
        return relativeLayout;
    }

    public FeedBackDialog(@NonNull Context context) {
        // The default placement is centered with no vertical offset.
        this(context, Gravity.CENTER, 0);
    }

    public FeedBackDialog(@NonNull Context context, int dialogGravity, float yPx) {
        super(context);
        this.context = context;
        initDialog(dialogGravity, yPx);
    }

    private void initDialog(int dialogGravity, float yPx) {
        setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // requestWindowFeature has to come before setContentView, which initDialog calls at its
        // end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // yPx is passed through dp2px before use, and the offset applies relative to the
            // chosen gravity; for example, 10 on a 3x density screen gives y = 30 px.
            layoutParams.y = DensityUtils.dp2px(context, yPx);
            window.setGravity(dialogGravity);
            // A transparent window background lets the rounded corners of the content show
            // through.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        Context context = this.context;
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        // One rounded white drawable instance serves as the background for both the root and the
        // list.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        gradientDrawable.setColor(Color.WHITE);
        float cornerRadius = DensityUtils.dp2px(context, 10.0f);
        gradientDrawable.setCornerRadius(cornerRadius);

        // The content is 320 dp wide (set below), and 249 dp is passed to MaxHeightLinearLayout
        // when the root is built.
        rootView = new MaxHeightLinearLayout(context, DensityUtils.dp2px(context, 249));
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackground(gradientDrawable);
        adapter = new FeedbackAdapter(context);
        feedbackList = new ListView(context);
        feedbackList.setBackground(gradientDrawable);
        feedbackList.setDividerHeight(0);
        feedbackList.setAdapter(adapter);
        feedbackList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ADFeedback item = adapter.getItem(position);
                if (item != null) {
                    if (item.getChildren() == null || item.getChildren().size() == 0) {
                        selectFeedback(item);
                        return;
                    }
                    showMinorFeedback(item.getName(), item.getChildren());
                }
            }
        });
        rootView.addView(feedbackList, new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
        setContentView(rootView, new ViewGroup.LayoutParams(DensityUtils.dp2px(context, 320),
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Dismisses first, then toasts, notifies the listener with the entry id and reports it with
     * sourceAppend. Finally it flags the mark info so a later show only toasts instead of
     * reopening. adItemData is dereferenced here, so it must already be set.
     */
    private void selectFeedback(ADFeedback item) {
        dismiss();
        toast();
        if (feedbackListener != null) {
            feedbackListener.onFeedback(item.getId());
        }
        ReportUtil.reportFeedback(adItemData, item.getId(), sourceAppend);
        if (adItemData.getADMarkInfo() != null) {
            adItemData.getADMarkInfo().setReportFeedback(true);
        }
    }

    /**
     * 展示一级反馈
     */
    private void showMajorFeedback() {
        if (headView != null) {
            // A child count of 2 means headView sits at index 0 above the list; it is removed
            // before the adapter is reset to the top-level entries.
            if (rootView.getChildCount() == 2) {
                rootView.removeView(headView);
            }
        }
        adapter.showMajorFeedback(adItemData.getFeedbacks());
    }

    /**
     * 展示二级反馈
     */
    private void showMinorFeedback(String parentName, ArrayList<ADFeedback> children) {
        // An empty child list or an empty parent name leaves the dialog on its current level.
        if (children != null && children.size() != 0 && !TextUtils.isEmpty(parentName)) {
            if (headView == null) {
                headView = buildHeadView();
            }
            headTitle.setText(parentName);
            // Inserted at index 0 so the header sits above the list.
            rootView.addView(headView, 0,
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
            adapter.showMinorFeedback(children);
        }
    }

    private void toast() {
        // context is cast to Activity here; the toast is skipped while that Activity is finishing.
        if (!(((Activity) context).isFinishing())) {
            Toast toast = Toast.makeText(context, StringDecoder.decryptString(new byte[]{}, 171),
                    Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void setFeedbackData(ADItemData adItemData, String source_append) {
        this.adItemData = adItemData;
        this.sourceAppend = source_append;
    }

    public void setFeedbackListener(FeedbackListener feedbackListener) {
        this.feedbackListener = feedbackListener;
    }

    @Override
    public void show() {
        // Only an Activity context can open the dialog; with any other context, show does nothing.
        if (context != null && context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                return;
            }
            // With no item, or an empty feedback list, there is nothing to offer and the dialog
            // stays closed.
            if (adItemData == null || adItemData.getFeedbacks() == null
                    || adItemData.getFeedbacks().size() == 0) {
                return;
            }
            // If feedback was already reported for this item, the method shows the toast instead
            // of the menu.
            if (adItemData.getADMarkInfo() != null && adItemData.getADMarkInfo()
                    .isReportFeedback()) {
                toast();
                return;
            }
            // Loads the top-level entries before the window appears, which also clears any header
            // left over from an earlier second-level view.
            showMajorFeedback();
            super.show();
        }
    }

    /**
     * Collects the dialog settings so showFeedback can create, configure and show a new dialog in
     * one call; each call builds a fresh dialog.
     */
    public static class Builder {
        private Context context;
        private ADItemData adItemData;
        private String sourceAppend;
        private OnShowListener showListener;
        private OnDismissListener dismissListener;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setDismissListener(OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener feedbackListener) {
            this.feedbackListener = feedbackListener;
            return this;
        }

        public Builder setShowListener(OnShowListener showListener) {
            this.showListener = showListener;
            return this;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public void showFeedback() {
            showFeedback(Gravity.CENTER, 0);
        }

        public void showFeedback(int dialogGravity, float yPx) {
            FeedBackDialog feedBackDialog = new FeedBackDialog(context, dialogGravity, yPx);
            feedBackDialog.setFeedbackData(adItemData, sourceAppend);
            feedBackDialog.setOnDismissListener(
                    new WeakOnDismissListener<>(dismissListener));
            feedBackDialog.setOnShowListener(
                    new WeakOnShowListener<>(showListener));
            feedBackDialog.setFeedbackListener(feedbackListener);
            // The data is set before show because show checks adItemData and its feedbacks, and
            // returns without opening when they are missing.
            feedBackDialog.show();
        }

    }
}
