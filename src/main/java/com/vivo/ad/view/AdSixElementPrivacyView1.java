/*
 * Builds one horizontal row of small 9dp text labels for an ad's app details (name, version, size
 * and developer), separated by thin vertical bars and ending with a PrivacyAndPermission view. The
 * three constructors chain into the last one, which sets wrap-content size and vertical centering
 * and then calls initView to create all children. setAdItemData later fills the labels from the
 * item's NormalAppInfo. It hides the whole row when FiveElementCheckUtil.shouldShowElement rejects
 * the item, but passes the item to the privacy child in every case.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdSixElementPrivacyView1 extends LinearLayout {
    /**
     * Public so callers can reach the privacy child directly; setBottomPrivacy assigns a second
     * instance over the one made in initView, and that second instance is the one added to the
     * row.
     */
    public PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvName;
    private TextView mTvSize;
    private TextView mTvVersion;
    private TextView tvDeveloper;

    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    /**
     * Runs only from the three-argument constructor; orientation is set first so children lay out
     * left to right in the order setBottomPrivacy adds them.
     */
    private void initView() {
        this.setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    /**
     * Adds nine children in order: name, bar, version, bar, size, bar, developer, bar, privacy
     * view. Each bar is a 1dp by 8dp coloured View with 4dp margins on both sides, so neighbouring
     * labels sit 4 + 1 + 4 = 9dp apart.
     */
    private void setBottomPrivacy(Context context) {
        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 73)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // maxEms caps label widths at 2 for name and version, 5 for size and 3 for developer,
        // keeping long values from taking over the row.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);

        View divide1 = new View(context);
        LayoutParams l1 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        l1.leftMargin = l1.rightMargin = DensityUtils.dip2px(context, 4);
        l1.gravity = Gravity.CENTER_VERTICAL;
        divide1.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 150)));
        addView(divide1, l1);


        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 41)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);

        View divide2 = new View(context);
        LayoutParams l2 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        l2.leftMargin = l2.rightMargin = DensityUtils.dip2px(context, 4);
        l2.gravity = Gravity.CENTER_VERTICAL;
        divide2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 128)));
        addView(divide2, l2);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 80)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);

        View divide3 = new View(context);
        LayoutParams l3 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        l3.leftMargin = l3.rightMargin = DensityUtils.dip2px(context, 4);
        l3.gravity = Gravity.CENTER_VERTICAL;
        divide3.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 237)));
        addView(divide3, l3);


        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 gives the developer label whatever width its siblings leave, and end
        // ellipsizing cuts text that does not fit.
        layoutParams.weight = 1.0f;
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(EncryptedStrings.decode(new byte[]{}, 176)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(layoutParams);
        addView(tvDeveloper);

        View divide4 = new View(context);
        LayoutParams l4 = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        l4.leftMargin = l4.rightMargin = DensityUtils.dip2px(context, 4);
        l4.gravity = Gravity.CENTER_VERTICAL;
        divide4.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 204)));
        addView(divide4, l4);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 0)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * The privacy child receives the item before the visibility check, so it is updated even when
     * this row becomes GONE. After the check passes, getNormalAppInfo is dereferenced without a
     * null test.
     */
    public void setAdItemData(ADItemData itemData, String adSource) {
        mPrivacyAndPermission.setAdItemData(itemData, adSource);
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            NormalAppInfo appInfo = itemData.getNormalAppInfo();
            this.setVisibility(View.VISIBLE);

            // Integer division by 1024 with a floor of 1. A size of 3072 gives 3, while 500 gives
            // 0 and is shown as 1, so a small or zero size never reads as 0. The long quotient is
            // cast to int before the floor is applied.
            int size = (int) (appInfo.getSize() / 1024L);

            if (size <= 0) {
                size = 1;
            }
            mTvSize.setText(size + StringDecoder.decode(new byte[]{}, 105));
            tvDeveloper.setText(appInfo.getDeveloper());
            mTvName.setText(appInfo.getName());
            // A null version name would show as the text null, because of string concatenation.
            mTvVersion.setText(StringDecoder.decode(new byte[]{}, 200) + appInfo.getVersionName());
        } else {
            // GONE rather than INVISIBLE, so the row takes no space in its parent.
            this.setVisibility(View.GONE);
        }
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Params and gravity are set before initView. CENTER_VERTICAL lines the labels up with the
     * bars, which carry their own CENTER_VERTICAL layout gravity.
     */
    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

}
