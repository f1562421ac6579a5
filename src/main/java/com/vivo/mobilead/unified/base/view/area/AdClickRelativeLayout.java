/*
 * Relative layout that, when clicked, builds an Analysis from the inherited touch coordinates
 * mRawX, mRawY, mX and mY. It adds store and area data that NativeManager derives from the clicked
 * view, then passes the result to the registered widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * 继承ClickRelativeLayout、实现S8View接口，点击时回调点击区域信息
 */
public class AdClickRelativeLayout extends ClickRelativeLayout implements S8View {

    private String labelOne = StringDecoder.decryptString(new byte[]{68}, 117);
    private String labelTwo = StringDecoder.decryptString(new byte[]{110}, 93);
    private String labelThree = EncryptedStrings.decryptString(new byte[]{}, 114);


    public AdClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // A blank Analysis is created first so the listener still gets an object if defaultInit or
        // a NativeManager lookup throws.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        // With no listener registered the click is dropped.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
