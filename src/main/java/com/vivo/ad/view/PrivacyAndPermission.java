/*
 * Lays out three small clickable text labels in a horizontal row and opens a
 * PrivacyPermissionDialog when any of them is tapped. Each label's click handler records its own
 * index (0, 1 or 2), reports the click with the stored ad item and source string, and then builds
 * a dialog and shows it at that index. A tap opens no dialog until setAdItemData has supplied an
 * ad item. A dialog listener set beforehand is attached to each new dialog. The other public
 * methods restyle all three labels together, and updatePrivacy also inserts thin divider views
 * between them.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class PrivacyAndPermission extends LinearLayout {

    /**
     * Source string sent with click reports and to the dialog; it starts empty and is replaced by
     * whatever setAdItemData receives.
     */
    private String mSourceAppend = "";
    /**
     * Rebuilt on every showPrivacyDialog call that has ad data, so it holds only the most recent
     * dialog.
     */
    private PrivacyPermissionDialog mDialog;
    /**
     * Null until setAdItemData runs; while it is null, taps are still reported but no dialog
     * opens.
     */
    private ADItemData mAdItemData;
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;
    /**
     * Index of the label last tapped (0 for mTvPrivacy, 1 for mTvPermission, 2 for
     * mTvDescription), passed to the dialog's show call.
     */
    private int mShowPermissionDefault;
    /**
     * Optional, and copied onto each dialog as it is created, so setting it while a dialog is
     * already open does not reach that dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener mListener;

    /**
     * Delegates through the private constructors, so initView runs once for each instance.
     */
    public PrivacyAndPermission(@NonNull Context context) {
        this(context, null);

    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Creates the three labels at a fixed 11dp text size, each with its own parsed color and text,
     * and adds them in the order privacy, permission, description, which puts them at child
     * indexes 0, 1 and 2.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());
        mTvPrivacy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 34)));
        mTvPrivacy.setText(StringDecoder.decode(new byte[]{}, 97));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvPermission.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 74)));
        mTvPermission.setText(EncryptedStrings.decryptString(new byte[]{},139));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDescription.setTextColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 146)));
        mTvDescription.setText(StringDecoder.decode(new byte[]{},211));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        LayoutParams privacyPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        privacyPara.gravity = Gravity.CENTER_VERTICAL;
        // The privacy label gets 7dp on both sides and the permission label only on the right, so
        // the labels sit 7dp apart with a 7dp inset on the left.
        privacyPara.leftMargin = DensityUtils.dp2px(getContext(), 7);
        privacyPara.rightMargin = DensityUtils.dp2px(getContext(), 7);

        LayoutParams permissionPara = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        permissionPara.gravity = Gravity.CENTER_VERTICAL;
        permissionPara.rightMargin = DensityUtils.dp2px(getContext(), 7);

        addView(mTvPrivacy, privacyPara);
        addView(mTvPermission, permissionPara);
        // Added without params, so the description label gets LinearLayout's default params, with
        // no margins or centering gravity.
        addView(mTvDescription);

        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The index must be stored before showPrivacyDialog reads it; the report is sent
                // even when no ad item has been set.
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
    }

    /**
     * Returns without effect when no ad item is set. Otherwise it creates a fresh dialog from the
     * current context, ad item and source string, attaches the listener if there is one, and shows
     * the dialog at the index the tapped label stored.
     */
    private void showPrivacyDialog() {
        if (mAdItemData == null) {
            return;
        }
        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (mDialog != null && mListener != null) {
            mDialog.setDialogListener(mListener);
        }
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Both values are read only at tap time, so a later call still changes what subsequent taps
     * report and show.
     */
    public void setAdItemData(ADItemData mAdItemData, String mSourceAppend) {
        this.mAdItemData = mAdItemData;
        this.mSourceAppend = mSourceAppend;
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        this.mListener = listener;
    }

    /**
     * Applies one shadow to all three labels, checking each label separately before use.
     */
    public void setShadowLayer(float radius, float dx, float dy, int shadowColor) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setShadowLayer(radius, dx, dy, shadowColor);
        }
        if (mTvPermission != null) {
            mTvPermission.setShadowLayer(radius, dx, dy, shadowColor);
        }
        if (mTvDescription != null) {
            mTvDescription.setShadowLayer(radius, dx, dy, shadowColor);
        }
    }

    /**
     * Replaces the separate colors set in initView with one color for all three labels.
     */
    public void setTextColor(int textColor) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(textColor);
        }
        if (mTvPermission != null) {
            mTvPermission.setTextColor(textColor);
        }
        if (mTvDescription != null) {
            mTvDescription.setTextColor(textColor);
        }
    }

    /**
     * Gives all three labels one color and size, with underlined, anti-aliased text and zero
     * margins, and inserts two 1x8dp divider views with 4dp margins on each side between them.
     */
    public void updatePrivacy(int color, int size) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(color);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            TextPaint textPaint = mTvPrivacy.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            // Zero margins replace the 7dp spacing from initView; the divider views and their 4dp
            // margins provide the gap instead.
            mTvPrivacy.setLayoutParams(layoutParams);
        }
        Context context = getContext();
        View privacyView = new View(context);
        LayoutParams privacyViewPara = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        privacyViewPara.leftMargin = DensityUtils.dip2px(context, 4);
        privacyViewPara.rightMargin = DensityUtils.dip2px(context, 4);
        privacyViewPara.gravity = Gravity.CENTER_VERTICAL;
        privacyView.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 108)));
        // With the labels at indexes 0 to 2, inserting at 1 puts this divider between privacy and
        // permission, which moves permission to 2 and description to 3.
        addView(privacyView, 1, privacyViewPara);
        if (mTvPermission != null) {
            mTvPermission.setTextColor(color);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            TextPaint textPaint = mTvPermission.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPermission.setLayoutParams(layoutParams);
        }
        View view = new View(context);
        LayoutParams permissionViewLayoutParams = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        permissionViewLayoutParams.leftMargin = DensityUtils.dip2px(context, 4);
        permissionViewLayoutParams.rightMargin = DensityUtils.dip2px(context, 4);
        permissionViewLayoutParams.gravity = Gravity.CENTER_VERTICAL;
        view.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 48)));
        // After the first insert, index 3 falls between the permission label at 2 and the
        // description label, which moves to 4.
        addView(view, 3, permissionViewLayoutParams);
        if (mTvDescription != null) {
            mTvDescription.setTextColor(color);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            TextPaint textPaint = mTvDescription.getPaint();
            textPaint.setColor(color);
            textPaint.setAntiAlias(true);
            textPaint.setUnderlineText(true);
            textPaint.setFlags(Paint.UNDERLINE_TEXT_FLAG);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvDescription.setLayoutParams(layoutParams);
        }
    }

}
