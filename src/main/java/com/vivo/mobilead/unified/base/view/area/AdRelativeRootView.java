/*
 * Relative root view that, when clicked, builds an Analysis from the inherited touch coordinates
 * with the clicked view attached, and passes it to the registered widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 继承RelativeRootView、实现S8View接口，点击时回调点击信息
 */
public class AdRelativeRootView extends RelativeRootView implements S8View {

    private String labelOne = StringDecoder.decryptString(new byte[]{-43}, 228);
    private String labelTwo = EncryptedStrings.decryptString(new byte[]{}, 120);
    private String labelThree = EncryptedStrings.decryptString(new byte[]{}, 248);

    public AdRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Unlike the area-reporting views, nothing is caught here, so a throw skips the listener
        // call.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY,
                mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
