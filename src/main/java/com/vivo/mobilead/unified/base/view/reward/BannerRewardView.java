/*
 * Lays out the reward banner as a LinearLayout of icon, app name and action button, and appends
 * the five-element privacy row when the ad needs it. setAdData fills the views from the ad data
 * and must come after setPermissionDialogListener, because the listener reaches the privacy row
 * only when that row is created. Button and background clicks both go through click, which builds
 * the analysis from the coordinates stored on the last release.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.OnBannerExpandClickListener;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

/**
 * The reward banner a reward video shows from the ad's "click for the reward" time: the app's icon, name and
 * button (and its five elements); a click on the button comes from 3, on the rest from 4.
 */
public class BannerRewardView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView btnView;
    private PrivacyPermissionDialog.OnDialogListener dialogListener;
    private OnBannerExpandClickListener listener;
    private ADItemData adItemData;
    /**
     * Last ACTION_UP position, truncated to int pixels; 0 until the first release.
     */
    private int rawX, rawY, x, y;

    public BannerRewardView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        // One 12 dp padding is reused for the banner, for the name and, halved vertically, for the
        // button.
        int padding = DensityUtils.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        iconView = new ImageView(context);
        int icon = DensityUtils.dip2px(context, 48);
        addView(iconView, new LayoutParams(icon, icon));
        nameView = new TextView(context);
        nameView.setTextColor(Color.BLACK);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        nameView.setPadding(padding, padding, padding, padding);
        addView(nameView);
        btnView = new TextView(context);
        btnView.setTextColor(Color.WHITE);
        btnView.setBackgroundColor(Color.rgb(0x41, 0x6c, 0xf0));
        btnView.setGravity(Gravity.CENTER);
        btnView.setPadding(padding, padding / 2, padding, padding / 2);
        addView(btnView);
        btnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, true);
            }
        });
        // The whole banner is clickable; a touch on the button is consumed by the button's own
        // listener and does not reach this one.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                click(v, false);
            }
        });
    }

    private void click(View v, boolean button) {
        // Clicks that come before setBtnClick are dropped silently.
        if (listener == null) {
            return;
        }
        // The button flag goes into the analysis and also picks the callback and its area code, 3
        // for the button and 4 for the rest.
        Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, button, Constants.TriggerAction.CLICK).setNative(v);
        if (button) {
            listener.onBtnClick(adItemData, analysis, 3);
        } else {
            listener.onBgClick(adItemData, analysis, 4);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Stored before super, so the click fired by this release reads its coordinates.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            rawX = (int) ev.getRawX();
            rawY = (int) ev.getRawY();
            x = (int) ev.getX();
            y = (int) ev.getY();
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        dialogListener = listener;
    }

    public void setAdData(ADItemData adItemData) {
        this.adItemData = adItemData;
        iconView.setImageBitmap(MaterialHelper.from().getBitmap(AdItemDataUtil.getIconUrl(adItemData)));
        nameView.setText(AdItemDataUtil.getIconName(adItemData));
        btnView.setText(AdItemDataUtil.getBtnText(getContext(), adItemData));
        // The privacy row gets whatever dialog listener is set at this moment; a listener set
        // later does not reach it.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            PrivacyAndPermission privacy = new PrivacyAndPermission(getContext());
            privacy.setAdItemData(adItemData, null);
            privacy.setDialogListener(dialogListener);
            addView(privacy);
        }
    }

    /** 0: the parts one above the other (portrait), 1: side by side (landscape). */
    public void setLayoutOrientation(int orientation) {
        // Any value other than 0 gives a horizontal layout, e.g. 1 or 2 both place the parts side
        // by side.
        setOrientation(orientation == 0 ? VERTICAL : HORIZONTAL);
    }

    public void setBtnClick(OnBannerExpandClickListener listener) {
        this.listener = listener;
    }
}
