/*
 * A FrameLayout that adds nothing to layout or drawing and is marked with the S14View interface;
 * each constructor forwards its arguments to the matching FrameLayout constructor, so XML
 * inflation and creation from code behave as for a plain FrameLayout.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S14View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class AnimationFrameLayout extends FrameLayout implements S14View {
    private String firstLabel;
    private String thirdLabel;
    private String fourthLabel;

    public AnimationFrameLayout(@NonNull Context context) {
        super(context);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 128);
        thirdLabel = EncryptedStrings.decryptString(new byte[]{}, 137);
        fourthLabel = StringDecoder.pageUrl(new byte[]{38}, 18);
    }

    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        firstLabel = EncryptedStrings.decryptString(new byte[]{}, 188);
        thirdLabel = EncryptedStrings.decryptString(new byte[]{}, 207);
        fourthLabel = EncryptedStrings.decryptString(new byte[]{}, 145);
    }

    /**
     * defStyleAttr is handed on unchanged, so style lookup follows the standard FrameLayout rules
     * for this view.
     */
    public AnimationFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        firstLabel = StringDecoder.pageUrl(new byte[]{-92}, 149);
        thirdLabel = EncryptedStrings.decryptString(new byte[]{}, 27);
        fourthLabel = EncryptedStrings.decryptString(new byte[]{}, 148);
    }
}
