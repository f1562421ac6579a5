/*
 * Wraps CommonWebView as an S5View holding URL, title and description text fields. It overrides no
 * behaviour, so loading and rendering depend entirely on the base class. Each constructor forwards
 * its arguments to the matching CommonWebView constructor and then sets the three fields.
 */
package com.vivo.mobilead.unified.base.view.area;

import android.content.Context;
import android.util.AttributeSet;

import com.vivo.ic.webview.CommonWebView;
import com.vivo.mobilead.nnative.viewcallback.S5View;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.strings.StringDecoder;

public class H5CommonWebView extends CommonWebView implements S5View {
    private String urlText;
    private String titleText;
    private String descText;
    public H5CommonWebView(Context context) {
        super(context);
        urlText = StringDecoder.decode(new byte[]{-127}, 179);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 55);
        descText = EncryptedStrings.decryptString(new byte[]{}, 226);
    }

    /**
     * The fields are assigned only after the superclass constructor returns, so they are still
     * null while CommonWebView's own construction runs.
     */
    public H5CommonWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        urlText = EncryptedStrings.decryptString(new byte[]{}, 144);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 153);
        descText = StringDecoder.decode(new byte[]{21}, 32);
    }

    public H5CommonWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        urlText = EncryptedStrings.decryptString(new byte[]{}, 161);
        titleText = EncryptedStrings.decryptString(new byte[]{}, 165);
        descText = EncryptedStrings.decryptString(new byte[]{}, 15);
    }

}
