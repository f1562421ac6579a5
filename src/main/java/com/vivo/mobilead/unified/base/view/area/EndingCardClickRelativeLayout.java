/*
 * Turns taps on an ending card's relative-layout area into an Analysis and passes it to the widget
 * click listener. The Analysis uses the touch coordinates tracked by ClickRelativeLayout, has its
 * flag set to false and is tagged with the clicked view through setNative.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.ClickRelativeLayout;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class EndingCardClickRelativeLayout extends ClickRelativeLayout implements S3View {
    private String titleText = StringDecoder.decode(new byte[]{-108}, 167);
    private String descText = EncryptedStrings.decryptString(new byte[]{}, 10);
    private String buttonText = EncryptedStrings.decryptString(new byte[]{}, 98);
    public EndingCardClickRelativeLayout(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // No try/catch here, so an exception from defaultInit or setNative leaves onClick without
        // notifying the listener.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        // The Analysis is built even when no listener is set, and only the callback is skipped.
        if (mOnADWidgetClickListener != null)
            mOnADWidgetClickListener.onClick(v, analysis);
    }
}
