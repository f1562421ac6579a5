/*
 * A LinearLayout marked with S1View; both shorter constructors chain into the three-argument one
 * with null attributes and style 0, so every instance is built through a single LinearLayout
 * constructor call.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S1View;

import app.display.cutout.util.strings.StringDecoder;

public class BannerLinearLayout extends LinearLayout implements S1View {
    private String firstLabel = StringDecoder.pageUrl(new byte[]{-41}, 230);
    private String secondLabel = StringDecoder.pageUrl(new byte[]{100}, 86);
    private String fourthLabel = StringDecoder.pageUrl(new byte[]{85}, 97);

    public BannerLinearLayout(Context context) {
        this(context, null);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Orientation and other settings stay at LinearLayout's defaults or the XML values.
        super(context, attrs, defStyleAttr);
    }
}
