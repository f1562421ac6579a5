/*
 * Reports clicks on a banner's GIF: onClick builds an Analysis from the recorded coordinates with
 * the false flag and the CLICK trigger, adds NativeManager's jump parameters and area for the
 * view, and forwards it to mOnADWidgetClickListener; the constructor passes the context and id to
 * GifView unchanged.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BannerGifView extends GifView implements S1View {
    private String firstLabel = EncryptedStrings.decryptString(new byte[]{}, 55);
    private String secondLabel = StringDecoder.pageUrl(new byte[]{95}, 109);
    private String fourthLabel = StringDecoder.pageUrl(new byte[]{-14}, 198);

    public BannerGifView(Context context, int id) {
        super(context, id);
    }

    @Override
    public void onClick(View v) {
        // Kept as the result whenever any Throwable escapes the chain, so the listener always
        // receives a non-null Analysis.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable throwable) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }
}
