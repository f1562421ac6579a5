/*
 * Reports clicks on an ending card's GIF as an Analysis carrying the store parameter and area that
 * NativeManager derives from the clicked view. The touch coordinates and the widget click listener
 * both come from the GifView base class.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class EndingCardGifView extends GifView implements S3View {
    private String titleText = StringDecoder.decode(new byte[]{94}, 109);
    private String descText = EncryptedStrings.decryptString(new byte[]{}, 159);
    private String buttonText = StringDecoder.decode(new byte[]{-75}, 128);
    public EndingCardGifView(Context context, int resourceId) {
        super(context, resourceId);
    }

    @Override
    public void onClick(View v) {
        // Kept as the fallback: if defaultInit, handlerJump or getArea throws, the Throwable is
        // swallowed and the listener receives this empty object instead.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Throwable throwable) {
            // fall back to the default analysis
        }

        // The null check comes after the lookups, so NativeManager is queried even when nobody
        // listens.
        if (mOnADWidgetClickListener != null)
            mOnADWidgetClickListener.onClick(v, analysis);
    }
}
