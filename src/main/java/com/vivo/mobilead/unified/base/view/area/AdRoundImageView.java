/*
 * Reports clicks on a rounded ad image. onClick builds an Analysis from mRawX, mRawY, mX and mY
 * with the false flag and the CLICK trigger, adds the jump parameters and area that NativeManager
 * derives from the clicked view, and passes it to mOnADWidgetClickListener. The three constructors
 * hand the context and either a single radius, per-corner radii or XML attributes straight to
 * RoundImageView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AdRoundImageView extends RoundImageView implements S8View {
    private String firstLabel;
    private String thirdLabel;
    private String fifthLabel;

    public AdRoundImageView(Context context, int radius) {
        super(context, radius);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 23);
        thirdLabel = StringDecoder.pageUrl(new byte[]{124}, 79);
        fifthLabel = StringDecoder.pageUrl(new byte[]{27}, 46);
    }

    public AdRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        firstLabel = StringDecoder.pageUrl(new byte[]{127}, 78);
        thirdLabel = StringDecoder.pageUrl(new byte[]{22}, 37);
        fifthLabel = StringDecoder.pageUrl(new byte[]{-43}, 224);
    }

    public AdRoundImageView(Context context, float[] radius) {
        super(context, radius);
        firstLabel = StringDecoder.pageUrl(new byte[]{-69}, 138);
        thirdLabel = StringDecoder.pageUrl(new byte[]{-93}, 144);
        fifthLabel = StringDecoder.pageUrl(new byte[]{105}, 92);
    }

    @Override
    public void onClick(View v) {
        // Fallback used when building fails; because the chain is assigned only once it completes,
        // an exception from handlerJump also skips setArea and the listener receives this empty
        // Analysis.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        // Without a listener the click is not reported at all.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
