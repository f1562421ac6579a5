/*
 * An AdTextView that reports clicks as Analysis records. It builds the record field by field with
 * setters rather than through defaultInit. It uses setNative(v) instead of NativeManager's store
 * parameter and area. There is no try block, so an exception while building the record propagates
 * out of onClick.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.AdTextView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S9View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnAdTextView extends AdTextView implements S9View {

    public BtnAdTextView(Context context) {
        super(context);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 254);
        subtitleText = StringDecoder.pageUrl(new byte[]{53}, 1);
        detailText = StringDecoder.pageUrl(new byte[]{-84}, 153);
    }

    public BtnAdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleText = StringDecoder.pageUrl(new byte[]{60}, 14);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 126);
        detailText = EncryptedStrings.decryptString(new byte[]{}, 219);
    }

    public BtnAdTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 192);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 185);
        detailText = StringDecoder.pageUrl(new byte[]{32}, 21);
    }

    private String titleText;
    private String subtitleText;
    private String detailText;

    @Override
    public void onClick(View v) {
        // The record is built even when no listener is set. The button flag is true and the
        // trigger is CLICK, with the coordinates taken from fields inherited from AdTextView.
        Analysis analysis = new Analysis()
                .setRawX(mRawX)
                .setRawY(mRawY)
                .setX(mX)
                .setY(mY)
                .setBtnClick(true)
                .setTriggerAction(Constants.TriggerAction.CLICK)
                .setNative(v);
        // Reading the field once into a local means the null check and the call use the same
        // reference.
        OnADWidgetItemClickListener listener = this.mOnAdWidgetClickListener;
        if (listener != null) {
            listener.onClick(v, analysis);
        }
    }
}
