/*
 * Opens an image from the app's assets by path and decodes it into a bitmap. getDrawable goes
 * through getBitmap, so the two methods fail alike and both give null.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

/** Images shipped in the app's assets; null when the asset is missing. */
public class AssetsTool {

    public static Bitmap getBitmap(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open(name);
            // BitmapFactory.decodeStream returns null for data it cannot decode, so null can also
            // come back with nothing logged.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            VADLog.w("AssetsTool", name + ": " + e.getMessage());
            return null;
        } finally {
            StreamUtility.closeQuietly(in);
        }
    }

    public static Drawable getDrawable(Context context, String name) {
        Bitmap bitmap = getBitmap(context, name);
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
