/*
 * Shows a popup at the bottom of an Activity that counts down a number of seconds and then opens
 * an app by package name, unless the user cancels first. The popup's content is an OpenAppView
 * with an icon, a hint that names the app and a countdown line. The outer class owns a
 * SafeRunnable that lowers countDown once per second on the UI thread and updates the view's text;
 * at zero it opens the app and dismisses. OpenAppView tracks whether it is shown and whether its
 * window is visible, and reports changes through ShowStatusCallback, which pauses or resumes the
 * ticking. The cancel button stops the ticks and dismisses without opening the app.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class CountDownOpenAppDialog {
    private PopupWindow popupWindow;
    private Context context;
    private String pkgName;
    /**
     * Remaining seconds. This starts at 5 unless the constructor receives a positive value, and
     * the runnable lowers it by one on each tick.
     */
    private int countDown = 5;
    private OpenAppView openAppView;
    // Ticks once per second; opens the app when the countdown reaches zero
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // The count is lowered before the check, so a start of 5 shows 4, 3, 2, 1 and opens
            // the app on the fifth tick, about five seconds after the first scheduling.
            countDown--;
            if (countDown <= 0) {
                // Removes any other pending post of this same runnable, such as one queued by the
                // show callback, so nothing ticks after the app is opened.
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            } else {
                openAppView.updateCountDown(countDown);
                // Reposts itself one second later. The chain continues only while each tick
                // reschedules the next one.
                ThreadUtils.uiExecute(runnable, 1000L);
            }
        }
    };

    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countDown) {
        this.context = context;
        this.pkgName = pkgName;
        // A zero or negative value keeps the default of 5. OpenAppView receives the raw value and
        // applies the same fallback itself.
        if (countDown > 0) {
            this.countDown = countDown;
        }

        popupWindow = new PopupWindow(context);
        // A transparent background drawable is set on the popup, so the popup draws no visible
        // background of its own.
        GradientDrawable cd = new GradientDrawable();
        cd.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        // In portrait the popup spans the full width. Otherwise its width is taken from
        // DensityUtils.getScreenHeight.
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        openAppView = new OpenAppView(context, iconUrl, appName, countDown);
        popupWindow.setContentView(openAppView);
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                // Resumes ticking when the view becomes both shown and window-visible, unless the
                // count has already run out.
                if (CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000L);
                }
            }

            @Override
            public void hide() {
                // Pauses the countdown while the view is hidden. countDown keeps its value, so a
                // later show resumes from where it stopped.
                ThreadUtils.cancelUiExecute(runnable);
            }
        });

        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()) {
            // The popup is anchored to the Activity's decor view, so the context must be an
            // Activity that is not finishing.
            if (context == null || !(context instanceof Activity) || ((Activity) context).isFinishing()) {
                return;
            }


            Window window = ((Activity) context).getWindow();
            if (window != null && window.getDecorView() != null) {
                popupWindow.showAtLocation(window.getDecorView(), Gravity.BOTTOM, 0, 0);
            }
            // Schedules the first tick one second after the call.
            ThreadUtils.uiExecute(runnable, 1000L);
        }
    }

    public void dismiss() {
        if (popupWindow != null) {
            // Dismissal is skipped when the context is not an Activity or when the Activity is
            // finishing.
            if (context != null && (context instanceof Activity) && !((Activity) context).isFinishing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * OpenAppView calls this when its combined visibility flips. show means it is both shown and
     * window-visible; hide means at least one of these no longer holds.
     */
    public interface ShowStatusCallback {
        void show();

        void hide();
    }

    /**
     * Content view of the popup. Besides building its layout, it watches its own visibility
     * through a pre-draw listener and onWindowVisibilityChanged, and reports the combined state to
     * the callback.
     */
    public static class OpenAppView extends FrameLayout {
        private static final String HINT = null;
        private static final String HINT_MORE = null;
        private static final String HINT_ENTRA = null;

        private LinearLayout llContainer;
        private TextView tvCancel;
        private TextView tvHintEntra;
        /**
         * isShow mirrors View.isShown as seen at the last pre-draw, and hasFocus records whether
         * the window was last reported VISIBLE. The full constructor sets both to true.
         */
        private boolean isShow = false;
        private ShowStatusCallback showStatusCallback;
        private boolean hasFocus = false;
        private String appHint;
        private String iconUrl;
        private String countDownTime;

        public OpenAppView(Context context, String iconUrl, String appName, int countDown) {
            this(context);
            // A null or empty app name gets a fixed hint. Otherwise the name is formatted into a
            // template.
            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.pageUrl(new byte[]{}, 230);
            } else {
                appHint = String.format(StringDecoder2.activityRef(new byte[]{}, 46), appName);
            }
            // Same fallback as the dialog: a count that is not positive is displayed as 5.
            if (countDown > 0) {
                countDownTime = String.valueOf(countDown);
            } else {
                countDownTime = String.valueOf(5);
            }

            this.iconUrl = iconUrl;
            // initView reads appHint, countDownTime and iconUrl, so it has to run after all three
            // are assigned.
            initView(context);
            // Starting in the shown state means the first change the listeners can report is a
            // hide.
            isShow = true;
            hasFocus = true;
        }

        /**
         * The framework-style constructors build an empty view. Only the four-argument constructor
         * calls initView, so the others leave tvCancel and tvHintEntra null.
         */
        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);

            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(context, 16f, StringDecoder.pageUrl(new byte[]{}, 220)));
            LayoutParams flParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dip2px(context, 16);
            flParams.leftMargin = margin;
            flParams.rightMargin = margin;
            flParams.bottomMargin = margin;
            llContainer.setLayoutParams(flParams);

            int padding = DensityUtils.dip2px(context, 15);
            llContainer.setPadding(padding, padding, padding, padding);
            addView(llContainer);

            int rounded = DensityUtils.dip2px(context, 12);
            RoundImageView imageView = new RoundImageView(context, rounded);
            int iconSize = DensityUtils.dip2px(context, 46);
            LinearLayout.LayoutParams llParamsPic = new LinearLayout.LayoutParams(iconSize,
                    iconSize);
            imageView.setLayoutParams(llParamsPic);
            // Uses the bitmap that MaterialHelper holds for iconUrl when it returns one, and a
            // bundled asset drawable otherwise.
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder2.activityRef(new byte[]{}, 236)));
            }
            llContainer.addView(imageView);

            LinearLayout llContent = new LinearLayout(context);
            LinearLayout.LayoutParams llParamsContent = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // Weight 1 lets the text column take the space between the fixed 46 dp icon and the
            // cancel button.
            llParamsContent.weight = 1;
            llParamsContent.leftMargin = DensityUtils.dip2px(context, 11);
            llParamsContent.rightMargin = DensityUtils.dip2px(context, 11);
            llContent.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(llContent, llParamsContent);

            TextView tvHint = new TextView(context);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHint.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 245)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setText(appHint);
            tvHint.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            // The app hint is limited to two lines and ellipsized at the end.
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            llContent.addView(tvHint);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

            tvHintEntra.setIncludeFontPadding(false);
            String text = String.format(StringDecoder.pageUrl(new byte[]{}, 123), countDownTime);
            int endIndex = text.length();
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
            ForegroundColorSpan valueSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 69)));
            // The first span colours the count plus one following character; for countDownTime "5"
            // it covers indices 0 to 2. The second span colours the rest of the text. These
            // indices rely on the formatted text starting with the count.
            spannableStringBuilder.setSpan(valueSpan, 0, countDownTime.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            ForegroundColorSpan hintSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 104)));
            spannableStringBuilder.setSpan(hintSpan, countDownTime.length() + 1, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(spannableStringBuilder);
            llContent.addView(tvHintEntra);

            tvCancel = new TextView(context);
            int cancelPaddingV = DensityUtils.dip2px(context, 6.5f);
            int cancelPaddingH = DensityUtils.dip2px(context, 14);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCancel.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 139)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.pageUrl(new byte[]{}, 95));
            tvCancel.setPadding(cancelPaddingH, cancelPaddingV, cancelPaddingH, cancelPaddingV);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(context,
                    13f, StringDecoder.pageUrl(new byte[]{}, 35)));
            // Added last, so it sits at the right end of the row. Its click handler is attached
            // later through setCancelListener.
            llContainer.addView(tvCancel);
        }

        private void updateStatus() {
            if (showStatusCallback != null) {
                // Sends show only when both isShow and hasFocus hold, and sends hide otherwise.
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        public boolean isCurrentShow() {
            return isShow && hasFocus;
        }

        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // On each pre-draw pass, compares the combined state with isShown. When they
                // differ, it copies isShown into isShow and notifies the callback. Returning true
                // lets the frame draw.
                if (isCurrentShow() != isShown()) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The listener is registered only while the view is attached and is removed on detach,
            // so it fires only while the view is in a window.
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Any value other than VISIBLE, such as INVISIBLE or GONE, counts as lost focus. The
            // callback fires only when the value actually changes.
            boolean current = visibility == VISIBLE;
            if (current != hasFocus) {
                hasFocus = current;
                updateStatus();
            }
        }

        public void setCancelListener(OnClickListener onClickListener) {
            // Ignored when tvCancel was never created by initView, or when the listener is null.
            if (tvCancel != null && onClickListener != null) {
                tvCancel.setOnClickListener(onClickListener);
            }
        }

        public void setShowCallback(ShowStatusCallback showStatusCallback) {
            this.showStatusCallback = showStatusCallback;
        }

        public void updateCountDown(int countDown) {
            // Does nothing on a view built without initView.
            if (tvHintEntra != null) {
                String value = "" + countDown;
                // Rebuilds the whole spanned text on each tick, using the same colour split as
                // initView: the count plus one character in the first colour and the rest in the
                // second. For countDown 10, the first span covers indices 0 to 3.
                String text = String.format(StringDecoder2.activityRef(new byte[]{}, 187), "" + countDown);
                int endIndex = text.length();
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
                ForegroundColorSpan valueSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 7)));
                spannableStringBuilder.setSpan(valueSpan, 0, value.length() + 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                ForegroundColorSpan hintSpan = new ForegroundColorSpan(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 219)));
                spannableStringBuilder.setSpan(hintSpan, value.length() + 1, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(spannableStringBuilder);
            }
        }
    }
}
