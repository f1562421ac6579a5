/*
 * Handles taps on the install button of a banner ad. onClick first calls addDownload with
 * mAdItemData, then builds an Analysis marked with the true flag, button click area 1 and a speed
 * of -1.0. It adds NativeManager's area and jump parameters for the view and passes the result to
 * mListener. Nothing happens, the download included, when mListener is null.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S2View;
import com.vivo.mobilead.unified.base.view.AdInstallView;

import app.display.cutout.util.strings.StringDecoder;

public class BannerBtnAdInstallView extends AdInstallView implements S2View {
    private String firstLabel = StringDecoder.pageUrl(new byte[]{-115}, 188);
    private String fourthLabel = StringDecoder.pageUrl(new byte[]{-80}, 132);
    private String fifthLabel = StringDecoder.pageUrl(new byte[]{76}, 121);

    public BannerBtnAdInstallView(Context context) {
        // Both shorter constructors funnel into the three-argument one, here with null attributes
        // and style 0, so every instance goes through the same parent setup.
        this(context, null);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerBtnAdInstallView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onClick(View v) {
        if (mListener != null) {
            // Download registration runs before the Analysis is built, so it still happens when
            // building throws.
            addDownload(mAdItemData);

            Analysis analysis = new Analysis();
            // Catching Throwable absorbs errors as well as exceptions; the listener then gets the
            // empty Analysis created above.
            try {
                analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                        .setBtnClickArea(1)
                        .setSpeed(-1.0)
                        .setSpeed(-1.0)
                        .setArea(NativeManager.from().getArea(v))
                        .setStoreParam(NativeManager.from().handlerJump(v));
            } catch (Throwable throwable) {
            }
            mListener.onClick(v, analysis);
        }
    }
}
