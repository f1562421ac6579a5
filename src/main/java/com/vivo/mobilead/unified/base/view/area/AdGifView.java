/*
 * GifView that, when clicked, builds an Analysis from the inherited touch coordinates plus store
 * and area data that NativeManager derives from the view, then hands it to the widget click
 * listener.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.view.View;

import com.vivo.ad.view.GifView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * Gif图片加载的容器
 * 继承GifView、实现S8View接口，点击时回调点击区域信息
 */
public class AdGifView extends GifView implements S8View {

    private String labelOne = StringDecoder.decryptString(new byte[]{-104}, 169);

    private String labelTwo = EncryptedStrings.decryptString(new byte[]{}, 209);

    private String labelThree = EncryptedStrings.decryptString(new byte[]{}, 111);


    /**
     * gifResource is passed straight to GifView.
     */
    public AdGifView(Context context, int gifResource) {
        super(context, gifResource);
    }

    @Override
    public void onClick(View v) {
        // The blank default means an exception from defaultInit or NativeManager still leaves the
        // listener an object to receive.
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception e) {
        }
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, analysis);
        }
    }

}
