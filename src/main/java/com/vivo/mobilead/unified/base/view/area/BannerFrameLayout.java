/*
 * A FrameLayout marked with S1View whose constructors all chain into the three-argument form, so
 * creation from code and XML inflation both end in one FrameLayout constructor call, with null
 * attributes and style 0 filled in where missing.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class BannerFrameLayout extends FrameLayout implements S1View {

    private String firstLabel = StringDecoder.pageUrl(new byte[]{-6}, 203);
    private String secondLabel = StringDecoder.pageUrl(new byte[]{6}, 52);
    private String fourthLabel = EncryptedStrings.decryptString(new byte[]{}, 81);

    public BannerFrameLayout(@NonNull Context context) {
        // Because of this delegation, a change to setup only needs making in the three-argument
        // constructor.
        this(context, null);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }
}
