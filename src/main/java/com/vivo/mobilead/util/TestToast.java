package com.vivo.mobilead.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.mobilead.manager.VivoAdHelper;

/** Shows a test build's note on which ad source won (PositionHelper.getToast); nothing without a note. */
public class TestToast {
    public static void show(String note) {
        Context context = VivoAdHelper.from().getContext();
        if (context != null && !TextUtils.isEmpty(note)) {
            Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
        }
    }
}
