/*
 * RelativeLayout that adds the S8View interface and declares no methods of its own.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;

/**
 * RelativeLayout类型的容器，实现S8View接口
 */
public class AdRelativeLayout extends RelativeLayout implements S8View {

    private String labelOne = StringDecoder.decryptString(new byte[]{37}, 20);
    private String labelTwo = StringDecoder.decryptString(new byte[]{-104}, 171);
    private String labelThree = StringDecoder.decryptString(new byte[]{85}, 96);

    public AdRelativeLayout(Context context) {
        // Constructors chain down with null attributes and style 0, so only the last one calls
        // super.
        this(context, null);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
