/*
 * LinearLayout container that, when clicked, builds an Analysis from the inherited touch
 * coordinates, attaches the clicked view through setNative, and reports both to the registered
 * widget click listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;

/**
 * 承载五要素信息的LinearLayout容器，继承FiveElementLinearLayoutView，实现了S8View接口
 */
public class AdFiveElementLinearLayoutView extends FiveElementLinearLayoutView implements S8View {

    private String labelOne = StringDecoder.decryptString(new byte[]{67}, 114);
    private String labelTwo = StringDecoder.decryptString(new byte[]{-20}, 223);
    private String labelThree = StringDecoder.decryptString(new byte[]{-29}, 214);

    public AdFiveElementLinearLayoutView(Context context) {
        super(context);
    }

    @Override
    public void onClick(View v) {
        // There is no try/catch here, so an exception from defaultInit or setNative propagates and
        // the listener is not called.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY,
                mX, mY, false, Constants.TriggerAction.CLICK).setNative(v);
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

}
