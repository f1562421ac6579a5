/*
 * Groups an ending card's children in a LinearLayout tagged with the S3View interface. It adds no
 * click handling or layout logic of its own. Each of the three standard view constructors
 * delegates to LinearLayout and then assigns the title, description and button text fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.vivo.mobilead.nnative.viewcallback.S3View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class EndingCardLinearLayout extends LinearLayout implements S3View {
    private String titleText;
    private String descText;
    private String buttonText;
    /**
     * Per the usual Android pattern, this form is used when the view is created in code, while the
     * two- and three-argument forms are the ones the layout inflater calls with XML attributes.
     */
    public EndingCardLinearLayout(Context context) {
        super(context);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 182);
        descText = EncryptedStrings.decryptString(new byte[]{}, 20);
        buttonText = EncryptedStrings.decryptString(new byte[]{}, 96);
    }

    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 46);
        descText = EncryptedStrings.decryptString(new byte[]{}, 145);
        buttonText = StringDecoder.decode(new byte[]{-61}, 246);
    }

    /**
     * defStyleAttr goes unchanged to LinearLayout, which uses it to resolve default styling from
     * the theme.
     */
    public EndingCardLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleText = StringDecoder.decode(new byte[]{-39}, 234);
        descText = StringDecoder.decode(new byte[]{96}, 84);
        buttonText = StringDecoder.decode(new byte[]{80}, 101);
    }
}
