package pl.droidsonroids.gif;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for android-gif-drawable's GifImageView: the library is served, but its GIF decoder is an Android
 * native library that cannot load on the JVM (Robolectric), so here it is a plain ImageView (no animation).
 */
public class GifImageView extends ImageView {

    public GifImageView(Context context) {
        super(context);
    }
}
