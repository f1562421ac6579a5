/*
 * Shows a temporary prompt at the bottom of an activity that names an app and, when tapped,
 * launches that app by package name. The constructor builds the layout and the PopupWindow once,
 * `show` fills in the text and stores the package, and `cancel` dismisses the popup. A Handler set
 * up here closes the popup 3000 ms after each `show`. `show` must come before any tap, because the
 * click handler reads the package stored by `show`.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class PromptPop {
    private static final String POP_BG_COLOR = null;
    private static final String POP_PROMPT_TEXT_COLOR = null;
    private static final String POP_OPEN_TEXT_COLOR = null;
    private static final int POP_MARGIN = 16;
    private static final int POP_MARGIN_BOTTOM = 45;
    private static final int POP_PROMPT_TEXT_SIZE = 14;
    private static final int POP_OPEN_TEXT_SIZE = 14;
    private static final int POP_PADDING = 10;
    private static final int POP_TOP = 4;
    private static final String PROMPT_OPEN = null;
    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;
    //延时隐藏 Msg
    private static final int DEFAULT_SHOW_TIME = 3000;
    private Activity mContext;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt;
    private TextView mTvPopOpen;
    private PopupWindow popupWindow;
    private String mAppPkg;
    /**
     * Dismisses the popup on any message it receives; `show` posts the only message, delayed by
     * DEFAULT_SHOW_TIME. Returning false lets the Handler's own handleMessage run too.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    /**
     * Builds the view tree once, so later `show` calls only change text. Each colour string goes
     * through Color.parseColor, which throws IllegalArgumentException if the decoded text is not a
     * valid colour.
     */
    public PromptPop(Activity context) {
        this.mContext = context;
        mLlPop = new LinearLayout(context);
        mLlPop.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 203)));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(padding, padding, padding, padding);

        // 提示 textview
        mTvPopPrompt = new TextView(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvPopPrompt.setLayoutParams(layoutParams);
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 188)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);

        // 打开 textview
        mTvPopOpen = new TextView(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(mContext, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 68)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(layoutParams1);

        // The whole container takes the tap, not just the "open" text. It reads mAppPkg when the
        // tap happens, so the click launches whatever package the latest `show` call stored.
        mLlPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PromptPop.this.startActivity(mAppPkg);
            }
        });

        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        // The popup width is the screen width minus the 16 dp margin on each side. For example, if
        // dip2px(16) returns 48 on a 1080 px wide screen, the width is 1080 - 96 = 984 px.
        int width = displayMetrics.widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN) * 2;
        popupWindow = new PopupWindow(mLlPop, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no launcher
     * entry. In that case nothing is started, but the popup is still cancelled.
     */
    private void startActivity(String appPkg) {
        Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(appPkg);
        if (intent != null) {
            mContext.startActivity(intent);
        }
        cancel();
    }

    /**
     * Besides dismissing, this drops any pending auto-hide message and nulls the handler. The null
     * check means a second call only dismisses again.
     */
    public void cancel() {
        popupWindow.dismiss();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    /**
     * Clearing pending messages first restarts the 3000 ms timer when the popup is shown again.
     * The prompt text is a decoded prefix, then appName, then a decoded suffix. The popup is
     * anchored bottom-centre and lifted POP_MARGIN_BOTTOM dp above the bottom edge.
     */
    public void show(String appPkg, String appName) {
        this.mAppPkg = appPkg;
        handler.removeCallbacksAndMessages(null);
        mTvPopPrompt.setText(StringDecoder.pageUrl(new byte[]{}, 51) + appName + EncryptedStrings.decryptString(new byte[]{}, 197));
        mTvPopOpen.setText(EncryptedStrings.decryptString(new byte[]{}, 245));
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        // 设置延时
        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }
}
