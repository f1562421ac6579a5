/*
 * Builds a centered, two-row block of app disclosure labels. The first row shows app name,
 * developer and version, and the second row holds three underlined links, with thin vertical
 * dividers between neighbors. Tapping a link builds a PrivacyPermissionDialog from the ad item and
 * source string that setDataBg stored, then opens the matching page. setDataBg is the entry point
 * for data: when the five-element check passes, it applies the white-background palette for
 * interstitials and the black-background palette otherwise, then fills the first row. When the
 * check fails, the block turns INVISIBLE and keeps its space.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.strings.StringDecoder2;

public class EndingElementView4 extends LinearLayout {

    /**
     * First-row labels, filled from the ad's app info by setData.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    /**
     * Second-row link labels; their texts are set in initView rather than from ad data.
     */
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    /**
     * The first two dividers split the first row and the last two split the second row.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    /**
     * Set by setDataBg and read by showPrivacyDialog on each tap; null before setDataBg runs.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;

    private PrivacyPermissionDialog privacyPermissionDialog;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    /**
     * The other two constructors chain into this one, so the vertical layout and both rows are
     * built once per instance.
     */
    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        // The version label is capped at 64dip on a single line, so a long version string ends in
        // an ellipsis.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // 应用名称
        tvAppName.setMaxLines(1);
        // The app name is capped at 64dip, the same width as the version label.
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);

        // 开发者信息
        tvDeveloper.setMaxLines(1);
        // With the 64dip caps on name and version, the first row holds at most 64+136+64 = 264dip
        // of text plus two dividers of 1+5+5 = 11dip each, about 286dip in all.
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setText(StringDecoder.pageUrl(new byte[]{}, 43));
        tvPrivacy.setText(StringDecoder2.activityRef(new byte[]{}, 129));
        tvDescription.setText(StringDecoder.pageUrl(new byte[]{}, 201));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One params object serves all four dividers; CENTER_VERTICAL lines each 10dip-tall
        // divider up with the text beside it.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);
        // The first row holds name, divider, developer, divider, version.
        LinearLayout linearLayoutFirst = new LinearLayout(context);
        linearLayoutFirst.setGravity(Gravity.CENTER);
        linearLayoutFirst.setOrientation(HORIZONTAL);
        linearLayoutFirst.addView(tvAppName);
        linearLayoutFirst.addView(viewFirst, params);
        linearLayoutFirst.addView(tvDeveloper);
        linearLayoutFirst.addView(viewSecond, params);
        linearLayoutFirst.addView(tvVersion);

        // MATCH_PARENT width combined with each row's CENTER gravity keeps the labels horizontally
        // centered in the block.
        addView(linearLayoutFirst, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The second row holds privacy, divider, permission, divider, description.
        LinearLayout linearLayoutSec = new LinearLayout(context);
        linearLayoutSec.setGravity(Gravity.CENTER);
        linearLayoutSec.setOrientation(HORIZONTAL);
        linearLayoutSec.addView(tvPrivacy);
        linearLayoutSec.addView(viewThird, params);
        linearLayoutSec.addView(tvPermission);
        linearLayoutSec.addView(viewFourth, params);
        linearLayoutSec.addView(tvDescription);
        LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 5dip top margin separates the link row from the first row.
        params1.topMargin = DensityUtils.dip2px(context,5);
        addView(linearLayoutSec, params1);

        // dialog page: 0 privacy, 1 permission, 2 description
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });
        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });
        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Reached only through the two palette methods; with a null item or no app info, the first row
     * keeps its old text. The version text is a decoded prefix followed by getVersionName().
     */
    private void setData(ADItemData adItemData,String sourceAppend){
        //开发者
        if (adItemData != null && adItemData.getNormalAppInfo() != null){
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
            tvAppName.setText(normalAppInfo.getName());
            tvDeveloper.setText(normalAppInfo.getDeveloper());
            tvVersion.setText(StringDecoder.pageUrl(new byte[]{}, 77) + normalAppInfo.getVersionName());
        }
    }

    /**
     * Palette for non-interstitial use: one decoded color for all six labels and another for all
     * four dividers, then the shared text fill. Color.parseColor throws if a decoded string is not
     * a valid color.
     */
    private void setDataBlackBg(ADItemData adItemData,String sourceAppend){
        tvAppName.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));
        tvVersion.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));
        tvPermission.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));
        tvPrivacy.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));
        tvDescription.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 86)));

        viewFirst.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 163)));
        viewSecond.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 163)));
        viewThird.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 163)));
        viewFourth.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 163)));

        setData(adItemData,sourceAppend);
    }

    /**
     * Palette for interstitials; it differs from setDataBlackBg only in the two color strings it
     * parses.
     */
    private void setDataWhiteBg(ADItemData adItemData,String sourceAppend){
        tvAppName.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));
        tvDeveloper.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));
        tvVersion.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));
        tvPermission.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));
        tvPrivacy.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));
        tvDescription.setTextColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 214)));

        viewFirst.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 23)));
        viewSecond.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 23)));
        viewThird.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 23)));
        viewFourth.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 23)));

        setData(adItemData,sourceAppend);
    }

    /**
     * Creates a new dialog on each tap with the stored ad item, source string and listener, then
     * shows page type; a tap on the permission label passes 1.
     */
    private void showPrivacyDialog(int type){
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(),mAdItemData,mSourceAppend);
        privacyPermissionDialog.setDialogListener(mDialogListener);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(type);
        }
    }

    /**
     * Stores the data before the check, so links still build dialogs from it even if the block is
     * hidden.
     */
    public void setDataBg(ADItemData adItemData, boolean isInterstitial,String sourceAppend){
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)){
            if(isInterstitial){
                setDataWhiteBg(adItemData,sourceAppend);
            }else {
                setDataBlackBg(adItemData,sourceAppend);
            }
        }else {
            // INVISIBLE keeps the block's measured space, so surrounding layout does not shift.
            setVisibility(INVISIBLE);
        }
    }

    /**
     * Only stored; it is attached to each dialog created after this call.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }
}
