/*
 * Reports clicks on a video ad's rounded image as an Analysis built from RoundImageView's touch
 * coordinates and tagged with the clicked view. The Analysis is passed to the widget click
 * listener. The three constructors take a resource id, a float array of corners, or XML
 * attributes, and each calls the matching RoundImageView constructor before setting the cover,
 * title and button text.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class VideoRoundImageView extends RoundImageView implements S7View {
    private String coverText;
    private String titleText;
    private String buttonText;
    public VideoRoundImageView(Context context, int resourceId) {
        super(context, resourceId);
        coverText = StringDecoder.decode(new byte[]{-7}, 200);
        titleText = StringDecoder.decode(new byte[]{56}, 12);
        buttonText = StringDecoder.decode(new byte[]{-97}, 170);
    }

    @Override
    public void onClick(View v) {
        // The flag is false here, where the install button view passes true, and nothing catches
        // exceptions from defaultInit or setNative.
        Analysis analysis = Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        if (mOnADWidgetClickListener != null)
            mOnADWidgetClickListener.onClick(v, analysis);
    }

    /**
     * The corner array is handed straight to RoundImageView, and nothing here checks its length or
     * contents.
     */
    public VideoRoundImageView(Context context, float[] corner) {
        super(context, corner);
        coverText = EncryptedStrings.decryptString(new byte[]{}, 247);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 171);
        buttonText = StringDecoder.decode(new byte[]{108}, 89);
    }

    /**
     * This is the form the layout inflater uses, with attrs forwarded unchanged to RoundImageView.
     */
    public VideoRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverText = StringDecoder.decode(new byte[]{-69}, 138);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 35);
        buttonText = StringDecoder.decode(new byte[]{-39}, 236);
    }
}
