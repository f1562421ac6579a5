/*
 * A GifView built from a resource id that reports clicks as Analysis records. The touch
 * coordinates and listener are inherited from GifView. The record is built through defaultInit
 * with the button flag false, plus NativeManager's store parameter and area. A failure falls back
 * to a bare Analysis.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnGifView extends GifView implements S9View {

    private String titleText = EncryptedStrings.decryptString(new byte[]{}, 210);
    private String subtitleText = StringDecoder.pageUrl(new byte[]{-117}, 191);
    private String detailText = StringDecoder.pageUrl(new byte[]{105}, 92);

    /**
     * This is the only constructor and it needs a resource id, so the view is created in code.
     * LayoutInflater needs a constructor that takes an AttributeSet.
     */
    public BtnGifView(Context context, int resId) {
        super(context, resId);
    }

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception ignored) {
        }
        // The listener is read once into a local, so a concurrent reset to null cannot slip in
        // between the check and the call.
        OnADWidgetItemClickListener listener = this.mOnADWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
