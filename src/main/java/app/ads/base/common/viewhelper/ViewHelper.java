package app.ads.base.common.viewhelper;

import android.view.View;
import android.view.ViewGroup;

public final class ViewHelper {

    /** Takes the view out of its parent, if it has one. */
    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
