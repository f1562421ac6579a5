/*
 * A DeployHotView that reports clicks as Analysis records. Its touch coordinates and listener come
 * from DeployHotView. The record uses defaultInit with the button flag true, plus the store
 * parameter and area from NativeManager. A failure while building falls back to a bare Analysis,
 * which is still delivered if a listener is set.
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
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnDeployHotView extends DeployHotView implements S9View {

    public BtnDeployHotView(Context context) {
        // Both shorter constructors chain into the three-argument one, with null attributes and
        // style 0 as defaults. So every path reaches the same super call.
        this(context, null);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BtnDeployHotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Field initializers run right after the super constructor returns, whichever constructor was
     * used.
     */
    private String titleText = StringDecoder.pageUrl(new byte[]{-101}, 169);
    private String subtitleText = EncryptedStrings.decryptString(new byte[]{}, 15);
    private String detailText = StringDecoder.pageUrl(new byte[]{68}, 113);

    @Override
    public void onClick(View v) {
        Analysis analysis = new Analysis();
        try {
            analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, true, Constants.TriggerAction.CLICK)
                    .setStoreParam(NativeManager.from().handlerJump(v))
                    .setArea(NativeManager.from().getArea(v));
        } catch (Exception ignored) {
        }
        // A local copy keeps the null check and the call on the same listener reference.
        OnADWidgetItemClickListener listener = this.mOnADWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
