/*
 * An ADButton tagged with S6View that reports clicks as Analysis records. Compared with
 * BtnADButton, it adds only setNative(v), with no speed, angle, store parameter or area. It has no
 * try block, so an exception from defaultInit or setNative escapes onClick and the listener is not
 * called.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.ADButton;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S6View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class DialogADButton extends ADButton implements S6View{

    public DialogADButton(Context context) {
        super(context);
        titleText = StringDecoder.pageUrl(new byte[]{-56}, 249);
        subtitleText = StringDecoder.pageUrl(new byte[]{-4}, 200);
        detailText = StringDecoder.pageUrl(new byte[]{-73}, 130);
    }

    public DialogADButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder.pageUrl(new byte[]{86}, 103);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 59);
        detailText = EncryptedStrings.decryptString(new byte[]{}, 48);
    }

    public DialogADButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 52);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 252);
        detailText = StringDecoder.pageUrl(new byte[]{63}, 10);
    }

    private String titleText;
    private String subtitleText;
    private String detailText;

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            // The record is only built when a listener exists. The button flag is true and the
            // coordinates come from the fields inherited from ADButton.
            Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setNative(v);
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
