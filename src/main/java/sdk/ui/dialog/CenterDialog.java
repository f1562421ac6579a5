package sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;

import app.http.request.widget.text.StringDecoder;

/**
 * A dialog of the given layout and style, centred, the given width in dp and the given height (or a
 * ViewGroup.LayoutParams size).
 */
public class CenterDialog extends Dialog {

    public CenterDialog(Context context, int widthDp, int height, int layoutRes, int styleRes) {
        super(context, styleRes);
        setContentView(layoutRes);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(StringDecoder.dpToPx(context, widthDp), height);
    }
}
