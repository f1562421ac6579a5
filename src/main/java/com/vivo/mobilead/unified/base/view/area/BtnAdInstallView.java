/*
 * An AdInstallView whose click starts a download for the current ad item and reports the click as
 * an Analysis record. mListener, mAdItemData and the touch coordinates come from AdInstallView.
 * When a listener is set, the download is queued first, then the record is built the same way as
 * in BtnADButton and passed on.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnAdInstallView extends AdInstallView implements S9View{

    public BtnAdInstallView(Context context) {
        super(context);
        titleText = StringDecoder.pageUrl(new byte[]{2}, 48);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 136);
        detailText = EncryptedStrings.decryptString(new byte[]{}, 200);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 188);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 147);
        detailText = EncryptedStrings.decryptString(new byte[]{}, 138);
    }

    public BtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.pageUrl(new byte[]{-39}, 235);
        subtitleText = StringDecoder.pageUrl(new byte[]{39}, 19);
        detailText = StringDecoder.pageUrl(new byte[]{4}, 49);
    }

    private String titleText;
    private String subtitleText;
    private String detailText;


    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // This sits outside the try and only runs when a listener exists. If addDownload
            // throws, no Analysis is built and the listener is not called.
            addDownload(mAdItemData);

            Analysis analysis = new Analysis();
            try {
                // If any link of the chain throws, the default Analysis from the line above is
                // passed on, without speed, angle, store parameter or area.
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setSpeed(-1.0).setAngle(-1.0)
                        .setStoreParam(NativeManager.from().handlerJump(v))
                        .setArea(NativeManager.from().getArea(v));
            } catch (Throwable ignored) {
            }
            // The listener is always called after addDownload, so it sees the click once the
            // download has been requested.
            mListener.onClick(v, analysis);
        }
    }

}
