package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/** View helpers of the ad screens. */
public class ViewUtils {
    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The background of a dialog's window: clear, so that the dialog's own rounded content shows. */
    public static Drawable dynamicDrawable(Context context) {
        return new ColorDrawable(Color.TRANSPARENT);
    }
}
