/*
 * Reports clicks on a banner's relative root view: onClick builds an Analysis from the recorded
 * coordinates with the false flag and the CLICK trigger, has setNative fill it from the clicked
 * view, and passes it to mOnADWidgetClickListener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.RelativeRootView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.display.cutout.util.strings.StringDecoder;

public class BannerRelativeRootView extends RelativeRootView implements S1View {
    private String firstLabel = StringDecoder.pageUrl(new byte[]{-50}, 255);
    private String secondLabel = StringDecoder.pageUrl(new byte[]{28}, 46);
    private String fourthLabel = StringDecoder.pageUrl(new byte[]{108}, 88);

    public BannerRelativeRootView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // Built without a try block and before the listener check, so a failure inside defaultInit
        // or setNative propagates out of onClick.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
