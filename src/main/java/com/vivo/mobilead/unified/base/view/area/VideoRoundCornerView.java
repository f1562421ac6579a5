/*
 * Turns clicks on a video ad's rounded-corner view into an Analysis and passes it to the widget
 * click listener. Unlike the other views here, it reads the coordinates from rawX, rawY, x and y
 * and the listener from onADWidgetClickListener, the field names RoundCornerView provides. Each of
 * the three constructors delegates to the matching RoundCornerView constructor and then sets the
 * cover, title and button text.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S7View;
import com.vivo.mobilead.unified.interstitial.view.RoundCornerView;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class VideoRoundCornerView extends RoundCornerView implements S7View {
    private String coverText;
    private String titleText;
    private String buttonText;
    public VideoRoundCornerView(Context context) {
        super(context);
        coverText = StringDecoder.decode(new byte[]{-84}, 157);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 63);
        buttonText = EncryptedStrings.decryptString(new byte[]{}, 143);
    }

    @Override
    public void onClick(View v) {
        // The flag is false, as in the other non-button views, and there is no try/catch, so an
        // exception here stops the listener from being called.
        Analysis analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK)
                .setNative(v);
        // When no listener is set, the Analysis built above is simply discarded.
        if (onADWidgetClickListener != null)
            onADWidgetClickListener.onClick(v, analysis);
    }

    public VideoRoundCornerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        coverText = EncryptedStrings.decryptString(new byte[]{}, 28);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 34);
        buttonText = EncryptedStrings.decryptString(new byte[]{}, 36);
    }

    /**
     * The attributes and defStyleAttr are forwarded unchanged, so styling is resolved entirely by
     * RoundCornerView.
     */
    public VideoRoundCornerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        coverText = StringDecoder.decode(new byte[]{-7}, 200);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 136);
        buttonText = EncryptedStrings.decryptString(new byte[]{}, 191);
    }
}
