/*
 * A FrameLayout tagged with S9View. It overrides no methods and adds no click handling, so it
 * behaves as a plain FrameLayout. Each constructor forwards its arguments to the matching
 * FrameLayout constructor and then sets three private strings.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S9View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class BtnFrameLayout extends FrameLayout implements S9View {

    public BtnFrameLayout(@NonNull Context context) {
        super(context);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 195);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 16);
        detailText = StringDecoder.pageUrl(new byte[]{91}, 110);
    }

    /**
     * This two-argument form is the one LayoutInflater calls when the layout is declared in XML.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 50);
        subtitleText = EncryptedStrings.decryptString(new byte[]{}, 139);
        detailText = StringDecoder.pageUrl(new byte[]{119}, 66);
    }

    /**
     * Unlike BtnDeployHotView, the constructors do not chain, so each calls its own super
     * constructor directly.
     */
    public BtnFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.pageUrl(new byte[]{-60}, 246);
        subtitleText = StringDecoder.pageUrl(new byte[]{91}, 111);
        detailText = StringDecoder.pageUrl(new byte[]{18}, 39);
    }

    private String titleText;
    private String subtitleText;
    private String detailText;

}
