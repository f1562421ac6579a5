/*
 * Builds a dialog with three tabs for an ad's app. The tabs are a privacy-policy web page under an
 * app-info header, a permission list, and a text description. It appears as a bottom sheet in
 * portrait and as a right-side panel in landscape. The private constructor sizes the window by
 * orientation, then createView builds the whole view tree in code and keeps the tab labels,
 * indicator lines and content containers in fields. showPermission switches tabs by changing which
 * container is visible and recoloring labels and lines, and show(int) picks a tab before showing.
 * Show and dismiss events go to an optional OnDialogListener and are reported through ReportUtil
 * with the ad data and source string.
 */
package com.vivo.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.vivo.ad.adapter.PermissionAdapter;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ic.webview.NestedScrollWebView;
import com.vivo.ic.webview.WebViewScrollView;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.web.HtmlWebViewClient;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * The dialog registers itself as its own show and dismiss listener in the constructor. Replacing
 * those listeners through setOnShowListener or setOnDismissListener would stop both the callbacks
 * and the reports, so outside callbacks go through setDialogListener.
 */
public class PrivacyPermissionDialog extends Dialog implements DialogInterface.OnShowListener, DialogInterface.OnDismissListener {

    /**
     * This is a single callback for both show and dismiss. It stays null until setDialogListener
     * is called, and both handlers check it for null.
     */
    private OnDialogListener mOnShowListener;
    /**
     * This is the context as passed in. Dialog's getContext() may return a themed wrapper of it,
     * and views here are built from one or the other.
     */
    private Context mContext;
    /**
     * Ad data read throughout the dialog. Some reads check it and its NormalAppInfo for null and
     * some do not, so it must be non-null when the dialog is built.
     */
    private ADItemData mAdItemData;
    /**
     * Passed unchanged to the show and close reports.
     */
    private String mSourceAppend;
    private TextView mTvDescriptionText;
    /**
     * Container for the description tab, made visible only for index 2.
     */
    private ScrollView mDescriptionScroView;
    /**
     * Info block at the top of the policy tab. The scroll listener in showPermission tests whether
     * it is still on screen.
     */
    private LinearLayout mFiveInfo;

    public interface OnDialogListener {
        void dismiss();
        void onShow();
    }

    /**
     * Corner radius of 20dp in pixels, which is 60 px at density 3. Field initializers run after
     * the Dialog super constructor, so getContext() is usable here and the value is ready before
     * the constructor body builds mFloats.
     */
    private float mCorner = DensityUtils.dp2px(getContext(), 20);
    private TextView mTvDescription;
    private TextView mTvPermission;
    private TextView mTvPolicy;
    /**
     * Indicator lines under the three tabs; only the selected tab's line is visible.
     */
    private View mLineCenter;
    private View mLineLeft;
    private View mLineRight;
    /**
     * Outer scroller of the policy tab, holding the info block and the web view.
     */
    private WebViewScrollView mScrollView;
    private View mPermissionListView;
    private NestedScrollWebView mPrivacyWebView;
    /**
     * Eight corner radii for GradientDrawable, as x,y pairs for top-left, top-right, bottom-right
     * and bottom-left. The constructor sets them by orientation, and they must exist before
     * createView uses them.
     */
    private float[] mFloats;

    /**
     * Theme id 0 makes Dialog fall back to the default dialog theme.
     */
    public PrivacyPermissionDialog(@NonNull Context context, ADItemData adItemData, String sourceAppend) {
        this(context, 0, adItemData, sourceAppend);
    }

    // 默认信息页面
    private View createInfoView() {
        // Returns new views on every call because it is used twice, as the list header and at the
        // top of the description tab, and a view can have only one parent.
        int marginTopAndStart = DensityUtils.dp2px(getContext(), 20);
        int marginBottomAndEnd = DensityUtils.dp2px(getContext(), 8);

        LinearLayout rootLayout = new LinearLayout(getContext());
        // ListView params because this root becomes a ListView header; when it is added to a
        // LinearLayout instead, that parent converts the params.
        rootLayout.setLayoutParams(new ListView.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(marginTopAndStart, marginTopAndStart, marginTopAndStart, marginBottomAndEnd);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvName = new TextView(getContext());
        TextView tvDevelop = new TextView(getContext());
        setSizeAndColor(tvName);
        setSizeAndColor(tvDevelop);


        // Without app info the two lines stay empty but are still added.
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            // Name, version and size divided by 1024 are joined with fixed separator strings.
            tvName.setText(normalAppInfo.getName() + EncryptedStrings.decryptString(new byte[]{} , 91) + normalAppInfo.getVersionName() + StringDecoder.pageUrl(new byte[]{} , 58) + normalAppInfo.getSize() / 1024 + StringDecoder.pageUrl(new byte[]{} , 174));
            tvDevelop.setText(normalAppInfo.getDeveloper());
        }
        linearLayout.addView(tvName);
        linearLayout.addView(tvDevelop);

        rootLayout.addView(linearLayout);
        return rootLayout;
    }


    // 公司、应用信息
    private View createLeftInfoView() {
        // Stored in a field so the policy tab's scroll listener can check its visibility; a second
        // call would replace the field.
        mFiveInfo = new LinearLayout(getContext());
        // Fixed 50dp height, with its content centered vertically.
        LinearLayout.LayoutParams infoLinLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 50));
        mFiveInfo.setLayoutParams(infoLinLayoutParams);
        mFiveInfo.setGravity(Gravity.CENTER_VERTICAL);

        LinearLayout linearLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, DensityUtils.dp2px(getContext(), 8), 0, 0);
        linearLayout.setLayoutParams(linearParams);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        TextView tvName = new TextView(getContext());
        TextView tvDevelop = new TextView(getContext());
        setSizeAndColor(tvName);
        setSizeAndColor(tvDevelop);


        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
            tvName.setText(normalAppInfo.getName() + StringDecoder.pageUrl(new byte[]{} , 190) + normalAppInfo.getVersionName() + EncryptedStrings.decryptString(new byte[]{} , 80) + normalAppInfo.getSize() / 1024 + EncryptedStrings.decryptString(new byte[]{} , 236));
            tvDevelop.setText(normalAppInfo.getDeveloper());
        }
        linearLayout.addView(tvName);
        linearLayout.addView(tvDevelop);

        mFiveInfo.addView(linearLayout);
        return mFiveInfo;
    }

    /**
     * Builds the permission tab: a ListView with the info header on top and rows from
     * PermissionAdapter over the app's permission list.
     */
    private View createPermissionListView() {
        ListView listView = new ListView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtils.dp2px(getContext(), 20), DensityUtils.dp2px(getContext(), 10));
        listView.addHeaderView(createInfoView());
        // Dereferences mAdItemData and its NormalAppInfo with no null check, so both must be
        // present here.
        PermissionAdapter permissionDialogListAdapter = new PermissionAdapter(mAdItemData.getNormalAppInfo().getPermissionList(), getContext());
        listView.setLayoutParams(new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, ListView.LayoutParams.WRAP_CONTENT));
        // No dividers and a transparent selector, so rows show no separator or press highlight.
        listView.setDividerHeight(0);
        listView.setSelector(android.R.color.transparent);
        listView.setAdapter(permissionDialogListAdapter);
        // These LinearLayout params replace the ListView params set above. They give 20dp right
        // and 10dp bottom margins inside the vertical root.
        listView.setLayoutParams(layoutParams);
        return listView;
    }


    /**
     * Builds the policy web view. It relies on mScrollView, which createView assigns before
     * calling this.
     */
    private NestedScrollWebView createPermissionWebView() {
        final NestedScrollWebView privacyPolicyView = new NestedScrollWebView(getContext());
        if (privacyPolicyView.getSettings() != null) {
            WebSettings webSettings = privacyPolicyView.getSettings();
            // A wide viewport with overview mode loads the page zoomed out to fit its width, and
            // zoom controls allow zooming in.
            webSettings.setUseWideViewPort(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setLoadWithOverviewMode(true);
        }
        privacyPolicyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        privacyPolicyView.setWebViewClient(new HtmlWebViewClient(getContext(), privacyPolicyView, privacyPolicyView, false, false, mAdItemData));
        // Runs later on the UI thread, once the view is attached. It fixes the height at 800dp,
        // which is 2400 px at density 3. It then scrolls mScrollView to a pixel offset of 800 and
        // back to 0, so the tab ends at the top.
        privacyPolicyView.post(new Runnable() {
            @Override
            public void run() {
                if (privacyPolicyView != null) {
                    ViewGroup.LayoutParams layoutParams = privacyPolicyView.getLayoutParams();
                    layoutParams.height =  DensityUtils.dp2px(getContext(), 800);
                    privacyPolicyView.setLayoutParams(layoutParams);
                    mScrollView.smoothScrollTo(0, 800);
                    mScrollView.smoothScrollTo(0, 0);
                }
            }
        });
        // Passes whether the web content is at its top on to mScrollView through
        // setIsWebViewOnTop.
        privacyPolicyView.setOnOverScrollListener(new NestedScrollWebView.OnOverScrollListener() {

            @Override
            public void onOverScrolled(NestedScrollWebView nestedScrollWebView, boolean isOnTop) {
                mScrollView.setIsWebViewOnTop(isOnTop);
            }
        });
        // With no app info nothing is loaded and the web view stays blank.
        if (mAdItemData != null && mAdItemData.getNormalAppInfo() != null) {
            String url = mAdItemData.getNormalAppInfo().getPrivacyPolicyUrl();
            privacyPolicyView.loadUrl(url);
        }
        return privacyPolicyView;
    }

    /**
     * Builds the full tree: a vertical root with the tab row, a divider carrying three indicator
     * lines, then all three tab containers stacked. All three start visible until showPermission
     * hides two of them.
     */
    private View createView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.MATCH_PARENT));

        // Rounded by mFloats, so the constructor must set mFloats before this runs.
        linearLayout.setBackgroundDrawable(getBgDrawable(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 136)), mFloats));

        RelativeLayout relativelayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams paramsTv = new RelativeLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        int linearLayoutStart = DensityUtils.dp2px(getContext(), 20);
        int linearLayoutTop = DensityUtils.dp2px(getContext(), 23.33f);
        int linearLayoutEnd = DensityUtils.dp2px(getContext(), 26);
        int linearLayoutBottom = DensityUtils.dp2px(getContext(), 23.33f);

        mTvPolicy = new TextView(getContext());
        mTvPolicy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPolicy.setText(StringDecoder.pageUrl(new byte[]{} , 63));
        // Each tab gets a generated id because the next tab is placed relative to it. The tabs
        // chain left to right with RIGHT_OF, each 20dp after the previous one.
        mTvPolicy.setId(View.generateViewId());
        mTvPolicy.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 234)));
        RelativeLayout.LayoutParams policyParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        policyParams.leftMargin = linearLayoutStart;
        policyParams.topMargin = linearLayoutTop;
        policyParams.bottomMargin = linearLayoutBottom;
        policyParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        relativelayout.addView(mTvPolicy, policyParams);

        mTvPermission = new TextView(getContext());
        mTvPermission.setText(StringDecoder.pageUrl(new byte[]{} , 19));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvPermission.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 21)));
        mTvPermission.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams permissionParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        permissionParams.leftMargin = linearLayoutStart;
        permissionParams.topMargin = linearLayoutTop;
        permissionParams.bottomMargin = linearLayoutBottom;
        permissionParams.addRule(RelativeLayout.RIGHT_OF, mTvPolicy.getId());
        relativelayout.addView(mTvPermission, permissionParams);


        mTvDescription = new TextView(getContext());
        mTvDescription.setText(StringDecoder.pageUrl(new byte[]{} , 14));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvDescription.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 254)));
        mTvDescription.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams descParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        descParams.leftMargin = linearLayoutStart;
        descParams.topMargin = linearLayoutTop;
        descParams.bottomMargin = linearLayoutBottom;
        descParams.addRule(RelativeLayout.RIGHT_OF, mTvPermission.getId());
        relativelayout.addView(mTvDescription, descParams);


        // Close icon loaded from assets, 25dp square, pinned to the right edge and centered
        // vertically in the tab row.
        ImageView ivClose = new ImageView(getContext());
        ivClose.setBackground(AssetsTool.getDrawable(getContext(), StringDecoder.pageUrl(new byte[]{} , 110)));
        RelativeLayout.LayoutParams ivCloseParams = new RelativeLayout.LayoutParams(DensityUtils.dip2px(getContext(), 25),
                DensityUtils.dip2px(getContext(), 25));
        ivCloseParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivCloseParams.addRule(RelativeLayout.CENTER_VERTICAL);
        ivCloseParams.rightMargin = linearLayoutEnd;
        relativelayout.addView(ivClose, ivCloseParams);
        // This id is needed for the BELOW rules of the lines added next.
        relativelayout.setId(ViewUtils.generateViewId());

        RelativeLayout rootLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(relativelayout, paramsTv);

        // Full-width 1dp divider under the tab row.
        View lineLayoutView = new View(getContext());
        lineLayoutView.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 77)));
        RelativeLayout.LayoutParams linsParams = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 1));
        linsParams.addRule(RelativeLayout.BELOW, relativelayout.getId());
        rootLayout.addView(lineLayoutView, linsParams);

        // Three 55dp by 1dp lines overlay the divider at left margins of 20, 108 and 190dp, one
        // for each tab in order.
        mLineLeft = new View(getContext());
        mLineLeft.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 169)));
        RelativeLayout.LayoutParams leftLinsParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        leftLinsParams.addRule(RelativeLayout.BELOW, relativelayout.getId());
        leftLinsParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        rootLayout.addView(mLineLeft, leftLinsParams);

        mLineCenter = new View(getContext());
        mLineCenter.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 188)));
        RelativeLayout.LayoutParams centerLinsParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        centerLinsParams.addRule(RelativeLayout.BELOW, relativelayout.getId());
        centerLinsParams.leftMargin = DensityUtils.dp2px(getContext(), 108);
        rootLayout.addView(mLineCenter, centerLinsParams);

        mLineRight = new View(getContext());
        mLineRight.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 155)));
        RelativeLayout.LayoutParams rightLinsParams = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(), 55), DensityUtils.dp2px(getContext(), 1));
        rightLinsParams.addRule(RelativeLayout.BELOW, relativelayout.getId());
        rightLinsParams.leftMargin = DensityUtils.dp2px(getContext(), 190);
        rootLayout.addView(mLineRight, rightLinsParams);

        linearLayout.addView(rootLayout, rootParams);
        // Assigned before createPermissionWebView runs, because the web view's posted task and
        // over-scroll listener both read it.
        mScrollView = new WebViewScrollView(getContext());
        LinearLayout.LayoutParams svParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        svParams.setMargins(DensityUtils.dp2px(getContext(), 20), 0, DensityUtils.dp2px(getContext(), 8), 0);
        mPrivacyWebView = createPermissionWebView();
        mPermissionListView = createPermissionListView();
        // Inner column of the policy tab, holding the info block and then the web view.
        final LinearLayout mWebViewContent = new LinearLayout(mContext);
        mWebViewContent.setFocusableInTouchMode(true);
        mWebViewContent.setFocusable(true);
        LinearLayout.LayoutParams wvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        mWebViewContent.setOrientation(LinearLayout.VERTICAL);
        mWebViewContent.addView(createLeftInfoView());
        mWebViewContent.addView(mPrivacyWebView);
        mScrollView.addView(mWebViewContent, wvParams);
        linearLayout.addView(mScrollView, svParams);

        // The list keeps the params set in createPermissionListView.
        linearLayout.addView(mPermissionListView);

        mDescriptionScroView = new ScrollView(mContext);
        // A ScrollView takes a single direct child, so the info header and description text go
        // into this column.
        LinearLayout mDescriptionContent = new LinearLayout(mContext);
        mDescriptionContent.setOrientation(LinearLayout.VERTICAL);
        mDescriptionContent.addView(createInfoView());
        mTvDescriptionText = new TextView(mContext);
        mTvDescriptionText.setTextColor(ColorUtil.parseColor(EncryptedStrings.decryptString(new byte[]{} , 46)));
        mTvDescriptionText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // Only the app info is checked for null here; mAdItemData itself is read directly.
        AppAdInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            String description = normalAppInfo.getDescription();
            mTvDescriptionText.setText(description);
        }
		LinearLayout.LayoutParams dxLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// Gives the description scroller 20dp of right padding.
		mDescriptionScroView.setPadding(0, 0, DensityUtils.dip2px(mContext, 20),0);
        LinearLayout.LayoutParams mTvDescriptionTextLayParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mTvDescriptionTextLayParams.leftMargin = DensityUtils.dp2px(getContext(), 20);
        mDescriptionContent.addView(mTvDescriptionText, mTvDescriptionTextLayParams);
        mDescriptionScroView.addView(mDescriptionContent);
        linearLayout.addView(mDescriptionScroView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));


        // Tab indices are 0 for policy, 1 for permission and 2 for description, matching
        // showPermission.
        mTvPolicy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(0);
            }
        });


        mTvPermission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(1);
            }
        });

        mTvDescription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPermission(2);
            }
        });

        // dismiss() leads to onDismiss, which notifies the listener and reports the close.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return linearLayout;
    }

    /**
     * Shared 11dp style for the info lines.
     */
    private void setSizeAndColor(TextView view) {
        view.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 54)));
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
    }


    /**
     * Switches the visible tab. Index 1 shows the permission list, 2 shows the description, and
     * any other value, including 0, shows the policy scroller. Each branch highlights its own
     * label and line, recolors the other labels and hides the other two lines. The other content
     * containers become GONE so they take no space.
     */
    private void showPermission(int index) {
        if(index == 1) {
            mTvPermission.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 190)));
            mTvPolicy.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 59)));
            mTvDescription.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 154)));
            mPermissionListView.setVisibility(View.VISIBLE);
            mScrollView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mLineCenter.setVisibility(View.VISIBLE);
            mLineCenter.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 192)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);

        }else if(index ==2){
            mTvDescription.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 26)));
            mTvPolicy.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 45)));
            mTvPermission.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 179)));
            mDescriptionScroView.setVisibility(View.VISIBLE);
            mPermissionListView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.GONE);
            mLineRight.setVisibility(View.VISIBLE);
            mLineRight.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 231)));
            mLineLeft.setVisibility(View.INVISIBLE);
            mLineCenter.setVisibility(View.INVISIBLE);
        } else{
            mTvPolicy.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{} , 83)));
            mTvPermission.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 111)));
            mTvDescription.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 27)));
            mPermissionListView.setVisibility(View.GONE);
            mDescriptionScroView.setVisibility(View.GONE);
            mScrollView.setVisibility(View.VISIBLE);
            mLineLeft.setVisibility(View.VISIBLE);
            mLineLeft.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{} , 240)));
            mLineCenter.setVisibility(View.INVISIBLE);
            mLineRight.setVisibility(View.INVISIBLE);
            // On API 23 and up, each policy selection installs a new scroll listener that replaces
            // the old one. The listener tells mScrollView whether any part of mFiveInfo is
            // visible; getLocalVisibleRect fills the rect and returns that answer. Below API 23
            // the flag keeps its last value, which show(int) sets to true.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                    @Override
                    public void onScrollChange(View view, int x, int y, int oldX, int oldY) {
                        Rect rect = new Rect();
                        mScrollView.getHitRect(rect);
                        mScrollView.setIsRecLayoutShow(mFiveInfo.getLocalVisibleRect(rect));
                    }
                });
            }
        }
    }

    /**
     * 背景
     */
    public Drawable getBgDrawable(int colorRes,float[] floats) {
        // Solid fill of the given color with eight corner radii. Both the window and the content
        // root use it, so their corners match.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(colorRes);
        gradientDrawable.setCornerRadii(floats);
        return gradientDrawable;
    }

    /**
     * Runs on every dismissal, whether from the close icon, the back key or a touch outside. It
     * reports the close even when no listener is set.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.dismiss();
        }
        ReportUtil.reportPrivacyPolicyDialogClose(mAdItemData, mSourceAppend);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (mOnShowListener != null) {
            mOnShowListener.onShow();
        }
        ReportUtil.reportPrivacyPolicyDialogShow(mAdItemData, mSourceAppend);
    }

    /**
     * Replaces any earlier listener, and null stops the callbacks; the reports still fire either
     * way.
     */
    public void setDialogListener(OnDialogListener listener) {
        mOnShowListener = listener;
    }

    /**
     * Resets the header-visible flag to true, selects the tab, then shows, so the dialog opens on
     * that tab. Plain show() keeps the current visibility, which right after construction has all
     * three tabs visible.
     */
    public void show(int index) {
        mScrollView.setIsRecLayoutShow(true);
        showPermission(index);
        show();
    }

    /**
     * requestWindowFeature must come before setContentView, or Android throws because content was
     * already added.
     */
    private PrivacyPermissionDialog(@NonNull Context context, int themeResId, ADItemData adItemData, String sourceAppend) {
        super(context, themeResId);
        mContext = context;
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getWindow();
        // Zero decor padding lets the content reach the window edges.
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.getDecorView().setFitsSystemWindows(true);
        final WindowManager.LayoutParams attributes = win.getAttributes();
        win.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        win.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait: a bottom sheet at full width and 360dp high, with the top two corners rounded.
        attributes.gravity = Gravity.BOTTOM;
        if (DensityUtils.getOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
            attributes.height = DensityUtils.dp2px(context, 360);
            mFloats = new float[]{mCorner, mCorner, mCorner, mCorner, 0, 0, 0, 0};
        } else {
            // Landscape: gravity RIGHT replaces BOTTOM, giving a 360dp wide full-height panel with
            // the left two corners rounded. The immersive flags hide the status and navigation
            // bars, which return only briefly after a swipe.
            attributes.gravity = Gravity.RIGHT;
            attributes.width = DensityUtils.dip2px(getContext(), 360);
            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
            mFloats = new float[]{mCorner, mCorner, 0, 0, 0, 0, mCorner, mCorner};
            win.getDecorView().setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | // hide nav bar
                            View.SYSTEM_UI_FLAG_FULLSCREEN | // hide status bar
                            View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }

        // A transparent window background with the same corners, so only the content root's
        // rounded background shows.
        win.setBackgroundDrawable(getBgDrawable(Color.TRANSPARENT, mFloats));
        setContentView(createView());

        // Size and gravity are applied after the content is set.
        win.setAttributes(attributes);
        setOnDismissListener(this);
        setOnShowListener(this);
        // Touching outside or pressing back dismisses the dialog, which also runs onDismiss.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }


}
