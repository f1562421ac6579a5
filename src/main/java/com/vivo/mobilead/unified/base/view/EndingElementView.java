/*
 * A horizontal strip that shows an ad item's app name, developer and version, followed by privacy,
 * permission and description links, with five small divider bars between the six labels. All
 * children and click handlers are built once at construction. A caller then invokes setDataBg,
 * which stores the ad item and source string for later taps. It then either hides the strip when
 * FiveElementCheckUtil.shouldShowElement returns false, or colors text and dividers for a white or
 * dark background before writing the app fields. Tapping a link opens a PrivacyPermissionDialog at
 * index 0, 1 or 2, and the two setRewardHalfBannerStyle methods tighten width limits for narrower
 * layouts.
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

import app.display.cutout.util.decode.StringDecoder;
import app.display.cutout.util.decode.StringDecoder2;

/**
 * 给结束页面添加布局的
 */
public class EndingElementView extends LinearLayout
{
    /**
     * Written by setDataBg and read only inside showPrivacyDialog at tap time, so a tap before
     * setDataBg passes the default null values to the dialog.
     */
    private String mSourceAppend;
    private ADItemData mAdItemData;

    public EndingElementView( Context context )
    {
        this( context, null );
    }

    public EndingElementView( Context context, @Nullable AttributeSet attrs )
    {
        this( context, attrs, 0 );
    }

    /**
     * The other two constructors funnel into this one, and initView runs here, so every TextView
     * and divider field is non-null before any public method can be called.
     */
    public EndingElementView( Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        setOrientation( HORIZONTAL );
        setGravity( Gravity.CENTER );
        initView( context );
    }

    //五要素中的各个元素
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    private View viewFifth;

    /**
     * Children are added in display order: name, developer, version, privacy, permission,
     * description, with a divider after each of the first five. The three link labels get fixed
     * text and an underline here, while the first three stay empty until setData runs.
     */
    private void initView( Context context )
    {
        tvAppName = new TextView( context );
        tvDeveloper = new TextView( context );
        tvVersion = new TextView( context );
        tvPermission = new TextView( context );
        tvPrivacy = new TextView( context );
        tvDescription = new TextView( context );
        tvAppName.setIncludeFontPadding( false );
        tvDeveloper.setIncludeFontPadding( false );
        tvVersion.setIncludeFontPadding( false );
        tvPermission.setIncludeFontPadding( false );
        tvPrivacy.setIncludeFontPadding( false );
        tvDescription.setIncludeFontPadding( false );
        // Name and developer are limited to one line and 5 or 10 ems and end in an ellipsis, so a
        // long developer name cannot push the links off the strip.
        tvAppName.setMaxLines( 1 );
        tvAppName.setMaxEms( 5 );
        tvAppName.setEllipsize( TextUtils.TruncateAt.END );
        tvDeveloper.setMaxLines( 1 );
        tvDeveloper.setMaxEms( 10 );
        tvDeveloper.setEllipsize( TextUtils.TruncateAt.END );
        tvAppName.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvDeveloper.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvVersion.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvPermission.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvPrivacy.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvDescription.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 9 );
        tvPermission.setPaintFlags( tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        tvPrivacy.setPaintFlags( tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        tvDescription.setPaintFlags( tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG );
        tvPermission.setText( StringDecoder.decryptString(new byte[] {}, 239) );
        tvPrivacy.setText( StringDecoder2.decryptString(new byte[] {}, 99) );
        tvDescription.setText( StringDecoder.decryptString(new byte[] {}, 235) );
        viewFirst = new View( context );
        viewSecond = new View( context );
        viewThird = new View( context );
        viewFourth = new View( context );
        viewFifth = new View( context );
        // One params object is shared by all five dividers: a bar 1dip wide and 10dip tall with
        // 5dip on each side, which is 2x20 px with 10 px margins at density 2.0. Because the
        // object is shared, editing it after addView would change every divider.
        LinearLayout.LayoutParams fiveParams = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        fiveParams.height = DensityUtils.dip2px( context, 10 );
        fiveParams.width = DensityUtils.dip2px( context, 1 );
        fiveParams.leftMargin = DensityUtils.dip2px( context, 5 );
        fiveParams.rightMargin = DensityUtils.dip2px( context, 5 );
        // Labels added without params get LinearLayout's default wrap_content size and are
        // centered vertically by the gravity set in the constructor.
        addView( tvAppName );
        addView( viewFirst, fiveParams );
        addView( tvDeveloper );
        addView( viewSecond, fiveParams );
        addView( tvVersion );
        addView( viewThird, fiveParams );
        addView( tvPrivacy );
        addView( viewFourth, fiveParams );
        addView( tvPermission );
        addView( viewFifth, fiveParams );
        addView( tvDescription );
        // The listeners read mAdItemData and mSourceAppend when clicked, not when attached, so
        // later setDataBg calls are reflected without re-registering.
        setPrivacyListener();
    }


    /**
     * Fills the top three labels and leaves them unchanged when the item or its NormalAppInfo is
     * null. Any exception thrown while reading or setting is swallowed, so a name already written
     * stays even if the version line fails.
     */
    private void setData( ADItemData adItemData, String sourceAppend )
    {
        if ( adItemData == null )
        {
            return;
        }
        if ( adItemData.getNormalAppInfo() == null )
        {
            return;
        }

        try
        {
            NormalAppInfo normalAppInfo = adItemData.getNormalAppInfo();

            tvAppName.setText( normalAppInfo.getName() );
            tvDeveloper.setText( normalAppInfo.getDeveloper() );
            // A fixed prefix is concatenated with versionName, so a null versionName is rendered
            // as the text "null" after the prefix.
            tvVersion.setText( StringDecoder.decryptString(new byte[] {}, 107) + normalAppInfo.getVersionName() );
        } catch ( Exception e )
        {
        }

    }

    /**
     * The color strings are parsed with Color.parseColor, which throws IllegalArgumentException on
     * an unknown format. This block has no try, so such an error reaches the caller of setDataBg,
     * and colors change only after both null checks pass.
     */
    private void setDataBlackBg( ADItemData adItemData, String sourceAppend )
    {
        if ( adItemData == null )
        {
            return;
        }
        if ( adItemData.getNormalAppInfo() == null )
        {
            return;
        }
        String color66 = StringDecoder.decryptString(new byte[] {}, 66);
        tvAppName.setTextColor( Color.parseColor( color66 ) );
        tvDeveloper.setTextColor( Color.parseColor( color66 ) );
        tvVersion.setTextColor( Color.parseColor( color66 ) );
        tvPermission.setTextColor( Color.parseColor( color66 ) );
        tvPrivacy.setTextColor( Color.parseColor( color66 ) );
        tvDescription.setTextColor( Color.parseColor( color66 ) );
        String colorB0 = StringDecoder.decryptString(new byte[] {}, 176);
        viewFirst.setBackgroundColor( Color.parseColor( colorB0) );
        viewSecond.setBackgroundColor( Color.parseColor( colorB0 ) );
        viewThird.setBackgroundColor( Color.parseColor( colorB0 ) );
        viewFourth.setBackgroundColor( Color.parseColor( colorB0 ) );
        viewFifth.setBackgroundColor( Color.parseColor( colorB0 ) );

        setData( adItemData, sourceAppend );
    }

    /**
     * Applies the light-background text and divider colors, then relies on setData for the null
     * checks on the item and its app info.
     */
    private void setDataWhiteBg( ADItemData adItemData, String sourceAppend )
    {
        String color56 = StringDecoder.decryptString(new byte[] {}, 86);
        tvAppName.setTextColor( Color.parseColor( color56 ) );
        tvDeveloper.setTextColor( Color.parseColor( color56 ) );
        tvVersion.setTextColor( Color.parseColor( color56 ) );
        tvPermission.setTextColor( Color.parseColor( color56 ) );
        tvPrivacy.setTextColor( Color.parseColor( color56 ) );
        tvDescription.setTextColor( Color.parseColor( color56 ) );
        String decryptString = StringDecoder2.decryptString(new byte[] {}, 38);
        viewFirst.setBackgroundColor( Color.parseColor( decryptString ) );
        viewSecond.setBackgroundColor( Color.parseColor( decryptString ) );
        viewThird.setBackgroundColor( Color.parseColor( decryptString ) );
        viewFourth.setBackgroundColor( Color.parseColor( decryptString ) );
        viewFifth.setBackgroundColor( Color.parseColor( decryptString ) );
        setData( adItemData, sourceAppend );
    }


    /**
     * Fixed mapping passed to the dialog: privacy link 0, permission link 1, description link 2.
     */
    private void setPrivacyListener() {
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(1);
            }
        });

        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(0);
            }
        });

        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showPrivacyDialog(2);
            }
        });
    }
    /**
     * A new dialog is constructed on every tap from the currently stored ad item and source
     * string, and isShowing is checked on that new instance before show(index).
     */
    private void showPrivacyDialog(int index) {
        PrivacyPermissionDialog privacyDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if(!privacyDialog.isShowing()){
            privacyDialog.show(index);
        }
    }

    /**
     * Stores the item and source before the visibility check, so links use the latest data. For
     * example, a passing check with isWhiteBg false runs setDataBlackBg and then setData. A
     * failing check sets GONE, and nothing in this class sets VISIBLE again, so a later passing
     * call still leaves the strip hidden.
     */
    public void setDataBg( ADItemData adItemData, boolean isWhiteBg, String sourceAppend )
    {
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        if ( FiveElementCheckUtil.shouldShowElement( adItemData) )
        {
            if ( isWhiteBg )
            {
                setDataWhiteBg( adItemData, sourceAppend );
            } else
            {
                setDataBlackBg( adItemData, sourceAppend );
            }
        } else
        {
            setVisibility( GONE );
        }

    }

    /**
     * Call after construction: name 4 ems, developer 6 ems, and version on a single line capped at
     * 27dip and 9 ems with an end ellipsis, for example 81 px at density 3. Later setDataBg calls
     * keep these limits.
     */
    public void setRewardHalfBannerStyle103(){
        tvDeveloper.setMaxEms(6);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(),  27));
        tvVersion.setMaxEms(9);
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

    /**
     * Same as the 103 style but with developer 8 ems and version capped at 52dip (156 px at
     * density 3), and no ems limit is added to the version label.
     */
    public void setRewardHalfBannerStyle3(){
        tvDeveloper.setMaxEms(8);
        tvAppName.setMaxEms(4);
        tvVersion.setMaxWidth(DensityUtils.dip2px(getContext(),  52));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
    }

}
