package com.vivo.mobilead.unified.base.view.reward.web;

import android.content.Context;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveCallback;

/** The page of an interactive web reward ad (FormH5AdView): a RewardWebView showing the ad's interactive page. */
public class FormWebView extends RewardWebView {
    public FormWebView(Context context) {
        super(context);
        setInteract(true);
        setSmartH5(false);
    }

    public void setData(ADItemData adItemData, String sourceAppend) {
        setData(adItemData, sourceAppend, null, 1, 1);
    }

    public void setWebCallback(InteractiveCallback callback) {
        super.setWebCallback(callback);
    }
}
