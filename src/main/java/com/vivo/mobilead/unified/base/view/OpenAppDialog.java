/*
 * Shows a title-less dialog asking the user whether to open the app with the given package name,
 * and opens it through CommonHelper.activeOpenApp when the confirm button is tapped. The
 * constructor builds the Dialog, sizes its window and installs an OpenAppView: a hint text above a
 * row holding a cancel button, a divider and a confirm button. Both button listeners call back
 * into this class's dismiss. show and dismiss act only while the context is an Activity that is
 * not finishing, so a dialog built from any other context is never shown.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class OpenAppDialog {
    private Context context;
    private OpenAppView openAppView;
    private Dialog dialog;
    private String pkgName;

    public OpenAppDialog(Context context, String appName, String pkgName) {
        this.context = context;
        this.pkgName = pkgName;
        dialog = new Dialog(context);
        // Window features must be requested before setContentView or Dialog throws; removing the
        // title leaves OpenAppView as the whole content.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window window = dialog.getWindow();
        // If the window or its attributes are null, sizing is skipped and the dialog keeps its
        // default size.
        if (window != null) {
            window.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams attributes = window.getAttributes();
            if (attributes != null) {
                attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                // Width is fixed at 328 dp converted to pixels, while height wraps the content so
                // a two-line hint makes the dialog taller.
                attributes.width = DensityUtils.dip2px(this.context, 328);
                window.setAttributes(attributes);
            }
        }
        // Outside touches cannot close it; the buttons do, and the back key still can because
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);

        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pkgName here is the constructor argument captured by the listener; the dialog is
                // dismissed first, and the app is opened even when dismiss skips because the
                // Activity is finishing.
                dismiss();
                CommonHelper.activeOpenApp(pkgName);
            }
        });
    }

    public void dismiss() {
        // A context that is not an Activity, or an Activity that is finishing, turns this into a
        // no-op.
        if (dialog != null && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.dismiss();
        }
    }

    public void show() {
        // A second call while visible does nothing; a Dialog needs a live Activity window, so
        // other contexts are skipped.
        if (dialog != null && !dialog.isShowing()) {
            if (context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Vertical white layout that holds the hint on top and a horizontal row of cancel, divider and
     * confirm below it.
     */
    public static class OpenAppView extends LinearLayout {

        private static final String HINT = null;
        private static final String HINT_MORE = null;
        private TextView tvHint;
        private TextView tvCancel;
        private TextView tvConfirm;
        private LinearLayout llConfirm;
        private String appHint;

        /**
         * Builds no children; initView runs only from the appName constructor, so views made
         * through the other constructors stay empty and the listener setters do nothing.
         */
        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        /**
         * appHint must be set before initView because initView copies it into tvHint; a null or
         * empty appName picks a fixed hint, otherwise appName is formatted into a template.
         */
        public OpenAppView(Context context, String appName) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.decryptString(new byte[]{}, 218);
            } else {
                appHint = String.format(EncryptedStrings.decryptString(new byte[]{}, 206), appName);
            }
            initView(context);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void initView(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.WHITE);

            tvHint = new TextView(context);
            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(LinearLayout.HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);

            //提示
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 124)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);
            // Sides get 26.67 dp, the top 32 dp and the bottom 20 dp.
            int padding12 = DensityUtils.dip2px(context, 26.67f);
            int paddingTop = DensityUtils.dip2px(context, 32f);
            int paddingBottom = DensityUtils.dip2px(context, 20f);
            tvHint.setPadding(padding12, paddingTop, padding12, paddingBottom);
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            // Hints longer than two lines, for example with a long app name, are cut with an
            // ellipsis at the end.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);

            // Adding order sets the layout: hint above, button row below.
            addView(tvHint);
            addView(llConfirm);

            //取消按钮
            LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Both buttons share these params with weight 1, so they split the row width equally
            // around the 1 dp divider.
            cancelParams.weight = 1;
            int paddingTopBottom = DensityUtils.dip2px(context, 17.3f);

            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 194)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decryptString(new byte[]{}, 250));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, paddingTopBottom, 0, paddingTopBottom);

            llConfirm.addView(tvCancel, cancelParams);

            //分割线
            View line = new View(context);
            line.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 101)));

            LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            // The divider is 1 dp by 20 dp, pinned to the bottom with a 16 dp margin so it sits
            // beside the button text instead of spanning the row.
            lineParams.gravity = Gravity.BOTTOM;
            lineParams.bottomMargin = DensityUtils.dip2px(context, 16f);

            llConfirm.addView(line, lineParams);

            //确认按钮
            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 194)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder.decryptString(new byte[]{}, 215));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, paddingTopBottom, 0, paddingTopBottom);

            llConfirm.addView(tvConfirm, cancelParams);
        }

        /**
         * The null check covers views whose initView never ran.
         */
        public void setCancelListener(OnClickListener listener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(listener);
            }
        }

        public void setConfirmListener(OnClickListener listener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(listener);
            }
        }
    }
}
