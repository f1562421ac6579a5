/*
 * Reports clicks on the deploy-hot element of a banner ad. onClick builds an Analysis from the
 * recorded raw and view-local coordinates with the true flag and the CLICK trigger. It attaches
 * NativeManager's jump parameters and area for the clicked view and forwards the result to
 * mOnADWidgetClickListener, while each constructor just forwards to DeployHotView.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.vivo.ad.view.DeployHotView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BannerBtnDeployHotView extends DeployHotView implements S2View {
    private String firstLabel;
    private String fourthLabel;
    private String fifthLabel;

    public BannerBtnDeployHotView(Context context) {
        super(context);
        firstLabel = StringDecoder.pageUrl(new byte[]{-90}, 151);
        fourthLabel = StringDecoder.pageUrl(new byte[]{-127}, 181);
        fifthLabel = StringDecoder.pageUrl(new byte[]{-78}, 135);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstLabel = StringDecoder.pageUrl(new byte[]{-58}, 247);
        fourthLabel = StringDecoder.pageUrl(new byte[]{63}, 11);
        fifthLabel = StringDecoder.pageUrl(new byte[]{23}, 34);
    }

    public BannerBtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 190);
        fourthLabel = EncryptedStrings.decryptString(new byte[]{}, 6);
        fifthLabel = StringDecoder.pageUrl(new byte[]{81}, 100);
    }

    @Override
    public void onClick(View v) {
        // The empty Analysis stays in place if defaultInit, handlerJump or getArea throws, since
        // the chained result is assigned only on success; the listener is still called with it.
        Analysis analysis = new Analysis();
        try {
            // Unlike the image and corner views, this passes true as the fifth argument, the same
            // value the install button uses.
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {

        }

        // A missing listener silently drops the click.
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
