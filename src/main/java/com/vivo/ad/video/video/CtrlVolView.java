/*
 * An image view with a transparent background and a bitmap loaded from the app assets that takes
 * focus whenever it is touched. Its own touch listener requests focus and returns false, so click
 * and other touch handling still proceed.
 */
package com.vivo.ad.video.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.vivo.mobilead.util.AssetsTool;

import app.display.cutout.util.EncryptedStrings;

public class CtrlVolView extends ImageView implements View.OnTouchListener {

    private Context mContext;

    /**
     * Only this one-argument constructor assigns mContext; the two- and three-argument
     * constructors leave it null.
     */
    public CtrlVolView(Context context) {
        this(context, null);
        mContext = context;
    }

    public CtrlVolView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CtrlVolView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        setBackgroundColor(Color.TRANSPARENT);

        setImageBitmap(AssetsTool.getBitmap(getContext(), EncryptedStrings.decryptString(new byte[]{}, 67)));

        setOnTouchListener(this);
        // Being focusable in touch mode lets the requestFocus call in onTouch succeed while the
        // device is in touch mode.
        setFocusableInTouchMode(true);
        setFocusable(true);

    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        requestFocus();
        return false;
    }
}
