/*
 * Reports every click on a video ad's GIF as an Analysis with its flag set to false. The Analysis
 * uses the touch coordinates tracked by GifView, is tagged with the clicked view through setNative
 * and goes to the widget click listener when one is set.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class VideoGifView extends GifView implements S7View {
    private String coverText = EncryptedStrings.decryptString(new byte[]{}, 42);
    private String titleText = StringDecoder.decode(new byte[]{28}, 40);
    private String buttonText = EncryptedStrings.decryptString(new byte[]{}, 79);
    public VideoGifView(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void onClick(View v) {
        // This is built outside any try/catch, unlike EndingCardGifView, so a failure here
        // propagates out of onClick.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if (mOnADWidgetClickListener != null)
            mOnADWidgetClickListener.onClick(v, analysis);
    }
}
