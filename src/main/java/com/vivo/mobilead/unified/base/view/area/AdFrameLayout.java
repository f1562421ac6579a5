/*
 * FrameLayout that adds the S8View interface and declares no methods of its own. The usual
 * three-constructor chain lets it be created in code or inflated with attributes.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S8View;

import app.app.app.util.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

/**
 * FrameLayout类型的容器，实现S8View接口
 */
public class AdFrameLayout extends FrameLayout implements S8View {

    private String labelOne = EncryptedStrings.decryptString(new byte[]{}, 213);
    private String labelTwo = EncryptedStrings.decryptString(new byte[]{}, 219);
    private String labelThree = StringDecoder.decryptString(new byte[]{-56}, 253);

    public AdFrameLayout(@NonNull Context context) {
        // The shorter constructors pass null attributes and style 0 down, so only the
        // three-argument one calls super.
        this(context, null);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
