/*
 * Registers a download for the current ad item when the ending card's install button is clicked,
 * then forwards the click to the listener inherited from AdInstallView. The Analysis it sends is
 * built from the base class's touch coordinates, with angle and speed fixed at -1.0 and a button
 * click area of 1. It also carries the area and store parameter that NativeManager derives from
 * the clicked view. Each constructor calls the matching superclass constructor before assigning
 * the three text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class EndingCardBtnAdInstallView extends AdInstallView implements S4View{
    private String hintText;
    private String installText;
    private String openText;
    public EndingCardBtnAdInstallView(Context context) {
        super(context);
        hintText = EncryptedStrings.decryptString(new byte[]{}, 183);
        installText = StringDecoder.decode(new byte[]{-93}, 145);
        openText = EncryptedStrings.decryptString(new byte[]{}, 229);
    }

    @Override
    public void onClick(View v) {
        // With no listener registered the click does nothing: no download is added and no Analysis
        // is built.
        if (mListener != null) {
            addDownload(mAdItemData);

            // A plain Analysis is created first so that if defaultInit or either NativeManager
            // lookup throws, the listener still gets a non-null object rather than losing the
            // click.
            Analysis analysis = new Analysis();
            try {
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setAngle(-1.0).setSpeed(-1.0)
                        .setBtnClickArea(1)
                        .setArea(NativeManager.from().getArea(v)).setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable throwable) {
                // fall back to the default analysis
            }

            // Because every Throwable above is swallowed, the listener is reached on each click
            // that passed the null check.
            mListener.onClick(v, analysis);
        }
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintText = EncryptedStrings.decryptString(new byte[]{}, 3);
        installText = StringDecoder.decode(new byte[]{100}, 86);
        openText = StringDecoder.decode(new byte[]{-4}, 207);
    }

    public EndingCardBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hintText = EncryptedStrings.decryptString(new byte[]{}, 40);
        installText = StringDecoder.decode(new byte[]{-109}, 161);
        openText = StringDecoder.decode(new byte[]{-83}, 158);
    }
}
