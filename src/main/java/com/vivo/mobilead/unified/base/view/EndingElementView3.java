/*
 * Builds a horizontal row of four 9dip labels: the developer name, then three underlined links.
 * Thin vertical divider views sit between the labels, and tapping a link opens a
 * PrivacyPermissionDialog on the matching page. The constructors create and wire the children
 * once. Callers then call setDataBg, which stores the ad item and source string for later dialogs
 * and then either colors the row and fills in the developer name or hides the row with GONE. The
 * dialog listener is read from its field at tap time, so a listener set any time before a tap is
 * used.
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

public class EndingElementView3 extends LinearLayout {

    private TextView tvDeveloper;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;

    /**
     * Divider views between adjacent labels; each is sized by the shared params built in initView.
     */
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    /**
     * Stored by setDataBg and passed to each dialog opened from this row; null until setDataBg
     * runs.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    /**
     * The other two constructors chain into this one, so orientation, gravity and the children are
     * set up once per instance.
     */
    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // 开发者信息
        tvDeveloper.setMaxLines(1);
        // Caps the developer name at 20 ems so a long name ends in an ellipsis; setDataBg narrows
        // this to 12 for non-interstitial use.
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);

        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // The underline marks the three labels that respond to taps.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setText(StringDecoder.pageUrl(new byte[]{}, 234));
        tvPrivacy.setText(StringDecoder2.activityRef(new byte[]{}, 64));
        tvDescription.setText(StringDecoder.pageUrl(new byte[]{}, 86));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // All three dividers get the same 1dip by 10dip size and 5dip side margins from this
        // params object.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);
        // Child order sets the visible order: developer, privacy, permission, description, with a
        // divider between each pair; the text labels use default params.
        addView(tvDeveloper);
        addView(viewFirst, params);
        addView(tvPrivacy);
        addView(viewSecond, params);
        addView(tvPermission);
        addView(viewThird, params);
        addView(tvDescription);

        setPrivacyListener();
    }

    /**
     * Reached only when the element check passes. With a null item or no app info, the developer
     * label keeps its old text, and any exception while reading the developer is caught so the
     * label is left as it was.
     */
    private void setData(ADItemData adItemData,String sourceAppend){
        //开发者
        if (adItemData != null && adItemData.getNormalAppInfo() != null){
            try {
                NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();
                tvDeveloper.setText(normalAppInfo.getDeveloper());
            } catch (Exception e) {

            }
        }
    }


    /**
     * Registered once from initView; the handlers read the stored ad data and listener only when
     * tapped, so whatever setDataBg stored last is what the dialog sees.
     */
    private void setPrivacyListener(){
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
     * Builds a new dialog on each tap from the view's context, the stored ad item and source
     * string, attaches the current listener, and shows page type; a tap on the privacy label
     * passes 0.
     */
    private void showPrivacyDialog(int type){
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(),mAdItemData,mSourceAppend);
        privacyPermissionDialog.setDialogListener(mPermissionDialogListener);
        if (!privacyPermissionDialog.isShowing()){
            privacyPermissionDialog.show(type);
        }
    }

    /**
     * Stores the data even when the row ends up hidden. When the five-element check fails, the row
     * becomes GONE and takes no layout space.
     */
    public void setDataBg(ADItemData adItemData, boolean isInterstitial,String sourceAppend){
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)){
            // All four labels share one parsed text color and all dividers one background color;
            // Color.parseColor throws if a decoded string is not a valid color.
            tvDeveloper.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 211)));
            tvPermission.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 211)));
            tvPrivacy.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 211)));
            tvDescription.setTextColor(Color.parseColor(StringDecoder2.activityRef(new byte[]{}, 211)));

            viewFirst.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 202)));
            viewSecond.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 202)));
            viewThird.setBackgroundColor(Color.parseColor(StringDecoder.pageUrl(new byte[]{}, 202)));

            // Non-interstitial placements get a narrower developer label, 12 ems instead of the 20
            // set in initView.
            if (!isInterstitial){
                tvDeveloper.setMaxEms(12);
            }
            setData(adItemData,sourceAppend);
        }else {
            setVisibility(GONE);
        }
    }

    /**
     * Only stored here; it applies to the next dialog opened by a tap.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener permissionDialogListener) {
        mPermissionDialogListener = permissionDialogListener;
    }
}
