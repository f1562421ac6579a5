/*
 * Builds a vertical layout with a content area that takes the remaining height and a white bottom
 * card showing the host app's icon, name and a short description. The constructor must create the
 * parent views first, because the app-info views are added into the bottom row made there. Only
 * after that can setAppInfo fill the text views. Callers place content through getContainerView
 * and can swap the card's contents through setCustomSplashBottomView when the support flag was
 * passed as true.
 */
package com.vivo.mobilead.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.VADLog;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.SecondaryStringDecoder;

public class SplashContainerWithLogo extends BaseSplashContainer {

    private TextView mTitleView;
    private TextView mDescView;
    private RoundImageView mAppIconView;
    private LinearLayout mBottomView;
    private RelativeLayout mContainerView;
    private CustomSplashBottomView customSplashBottomView;


    /**
     * Width budget for the text column, computed once from 96dp; getFontSizeByText divides it by
     * the text length.
     */
    private int appInfoWidth;
    private static final int MAX_TITLE_LENGTH = 5;
    private static final int MAX_DESC_LENGTH = 8;
    /**
     * setCustomSplashBottomView replaces the card's children only when this is true; the
     * one-argument constructor leaves it false.
     */
    private boolean isSupport = false;

    public SplashContainerWithLogo(Context context) {
        this(context, false);
    }

    public SplashContainerWithLogo(Context context, boolean isSupport) {
        super(context);
        this.isSupport = isSupport;
        setOrientation(LinearLayout.VERTICAL);
        appInfoWidth = DensityUtils.dp2px(getContext(), 96);
        createParentView();
        createAppInfoView();
        // Passing nulls makes both lines fall back to the app label and the default description
        // before any caller sets them.
        setAppInfo(null, null);
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    @SuppressLint("NewApi")
    private void createAppInfoView() {
        //创建应用图标 角度8f
        mAppIconView = new RoundImageView(getContext(), (int)DensityUtils.dp2px(getContext(), 8f));
        LinearLayout.LayoutParams iconViewLp = new LinearLayout.LayoutParams(
                (int)DensityUtils.dp2px(getContext(), 42.67f), (int)DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(iconViewLp);
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Shows the host application's own icon, stretched with FIT_XY into the 42.67dp square.
        mAppIconView.setImageDrawable(getContext().getApplicationInfo()
                .loadIcon(getContext().getPackageManager()));

        LinearLayout textContainer = new LinearLayout(getContext());
        textContainer.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams tcLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tcLp.setMargins((int)DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        textContainer.setLayoutParams(tcLp);

        //ic_launcher
        getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 23)));
        mTitleView.setSingleLine();
        LinearLayout.LayoutParams titleViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(titleViewLp);
        textContainer.addView(mTitleView);

        mDescView = new TextView(getContext());
        mDescView.setTextColor(Color.parseColor(SecondaryStringDecoder.decode(new byte[]{}, 131)));
        mDescView.setSingleLine();
        LinearLayout.LayoutParams descViewLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        descViewLp.setMargins(0, (int)DensityUtils.dp2px(getContext(), 0f), 0, 0);
        mDescView.setLayoutParams(descViewLp);
        textContainer.addView(mDescView);

        // mBottomView exists here only because createParentView ran first; the icon sits left of
        // the text column in this horizontal row.
        mBottomView.addView(mAppIconView);
        mBottomView.addView(textContainer);
    }

    private void createParentView() {

        mContainerView = new RelativeLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, 1.0f);
        mContainerView.setLayoutParams(lp);
        addView(mContainerView);

        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        addView(customSplashBottomView);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams bottomViewLp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                (int)DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(bottomViewLp);
        customSplashBottomView.addView(mBottomView);

    }

    private String getFitString(String string, int length) {
        // Null and empty input both yield "", so setText never receives null from here; other text
        // goes with the limit to SubString.getSubString.
        if (TextUtils.isEmpty(string)) return "";
        string = SubString.getSubString(string, length);
        return string;
    }

    private int getFontSizeByText(String string) {
        if (TextUtils.isEmpty(string)) return 0;
        // Integer division: if appInfoWidth is 288, four characters give 72 and five give 57;
        // empty text returns 0 instead of dividing by zero.
        return appInfoWidth / string.length();
    }

    public void setAppInfo(String appName, String appDesc) {
        if (TextUtils.isEmpty(appName)) {
            appName = getContext().getApplicationInfo()
                    .loadLabel(getContext().getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(appDesc)) {
            appDesc = SecondaryStringDecoder.decode(new byte[]{}, 254);
        }

        // The limits of 5 and 8 are applied after the fallbacks, so the default label and
        // description are limited too.
        appName = getFitString(appName, MAX_TITLE_LENGTH);
        appDesc = getFitString(appDesc, MAX_DESC_LENGTH);

        // Sizes are fixed in dip on every call, not taken from getFontSizeByText.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                19.33f);
        mTitleView.setText(appName);
        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                12);
        mDescView.setText(appDesc);
    }

    /**
     * 设置自定义底部布局
     *
     * @param bottomView 底部控件
     */
    public void setCustomSplashBottomView(View bottomView) {
        // A null view is rejected before anything changes, so this method never leaves the card
        // emptied.
        if (bottomView == null) {
            throw new IllegalArgumentException
                    (StringDecoder.decode(new byte[]{}, 207));
        }
        if (null != customSplashBottomView && isSupport) {
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(bottomView);
        }
        // The error log runs on every non-null call, whether or not the view was swapped.
        VADLog.e(getClass().getSimpleName(), StringDecoder.decode(new byte[]{}, 177));
    }

    /**
     * 获得底部卡片
     *
     * @return 底部卡片容器
     */
    @Override
    public FrameLayout getBottomContainer() {
        // Returns the card itself, so callers get whatever setCustomSplashBottomView last
        // installed, or the default app-info row.
        return customSplashBottomView;
    }
}
