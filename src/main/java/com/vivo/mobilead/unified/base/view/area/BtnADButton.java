/*
 * An ADButton that reports button clicks as Analysis records. The touch coordinates and
 * mOnADWidgetClickListener are inherited from ADButton. onClick returns without doing anything
 * when no listener is set. Otherwise it builds the record through defaultInit with the button flag
 * true, fixed speed and angle, and NativeManager's store parameter and area, then passes it on.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnADButton extends ADButton implements S9View{

    public BtnADButton(Context context) {
        super(context);
        titleText = StringDecoder.pageUrl(new byte[]{43}, 25);
        subtitleText = StringDecoder.pageUrl(new byte[]{-10}, 194);
        detailText = EncryptedStrings.decryptString(new byte[]{}, 138);
    }

    public BtnADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder.pageUrl(new byte[]{15}, 61);
        subtitleText = StringDecoder.pageUrl(new byte[]{86}, 98);
        detailText = StringDecoder.pageUrl(new byte[]{115}, 70);
    }

    public BtnADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.pageUrl(new byte[]{17}, 35);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 164);
        detailText = StringDecoder.pageUrl(new byte[]{33}, 20);
    }

    private String titleText;
    private String subtitleText;
    private String detailText;

    @Override
    public void onClick(View v){
        // Checking the listener first skips the NativeManager lookups when nobody would receive
        // the result.
        if (mOnADWidgetClickListener != null) {
            Analysis analysis = new Analysis();
            try {
                // Speed and angle are both set to -1.0, the same as in BtnAdInstallView. Because
                // the catch takes Throwable, even an Error inside the chain leaves analysis as the
                // default instance, and the listener is still called.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0).setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
            } catch (Throwable ignored) {
            }
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
