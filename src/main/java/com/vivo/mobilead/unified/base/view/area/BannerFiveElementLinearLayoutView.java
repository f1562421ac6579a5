/*
 * Reports clicks on a banner's five-element row: onClick builds an Analysis from the recorded
 * coordinates with the false flag and the CLICK trigger, lets setNative fill the rest from the
 * clicked view, and passes it to mOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BannerFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S1View {
    private String firstLabel = EncryptedStrings.decryptString(new byte[]{}, 240);
    private String secondLabel = StringDecoder.pageUrl(new byte[]{-27}, 215);
    private String fourthLabel = StringDecoder.pageUrl(new byte[]{17}, 37);

    public BannerFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try block here, so an exception from defaultInit or setNative escapes
        // onClick; the Analysis is built before the listener check, even when no one will receive
        // it.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);

        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
