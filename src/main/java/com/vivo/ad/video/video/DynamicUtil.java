package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

/** Backgrounds the ad views build in code: rounded colour shapes, gradients, pressed states, rounded images. */
public class DynamicUtil {

    /** Which corners of an image are rounded. */
    public enum HalfType {
        ALL, LEFT, NONE, TOP
    }

    /** A shape of a colour with rounded corners (radius in dp). */
    public static Drawable getDynamicDrawable(Context context, float radius, String color) {
        return createDrawableByColor(context, DensityUtils.dip2px(context, radius), color);
    }

    /** The same with a border of a colour and width (dp). */
    public static Drawable getDynamicDrawable(Context context, float radius, String color, String strokeColor, float strokeWidth) {
        GradientDrawable drawable = (GradientDrawable) getDynamicDrawable(context, radius, color);
        drawable.setStroke(DensityUtils.dip2px(context, strokeWidth), ColorUtil.parseColor(strokeColor));
        return drawable;
    }

    /** A shape of a colour with rounded corners (radius in px). */
    public static Drawable createDrawableByColor(Context context, float radius, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** Two asset images: one while pressed, one else. */
    public static Drawable createStateListDrawable(Context context, float radius, String pressedAsset, String normalAsset) {
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressed = AssetsTool.getDrawable(context, pressedAsset);
        Drawable normal = AssetsTool.getDrawable(context, normalAsset);
        if (pressed != null) {
            drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        }
        if (normal != null) {
            drawable.addState(new int[]{}, normal);
        }
        return drawable;
    }

    /** A gradient of colours from the top right to the bottom left, of a size, with rounded corners (px). */
    public static Drawable getGradientTRBLDrawable(Context context, float radius, int[] colors, int width, int height) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(radius);
        drawable.setSize(width, height);
        return drawable;
    }

    /** A panel of a colour with its top corners rounded (radius in dp): it stands at the bottom of the screen. */
    public static Drawable getGradientTopLeftTopRightDrawable(Context context, float radius, String color) {
        float r = DensityUtils.dip2px(context, radius);
        return panel(new float[]{r, r, r, r, 0, 0, 0, 0}, color);
    }

    /** A panel of a colour with its left corners rounded (radius in dp): it stands at the right of the screen. */
    public static Drawable getGradientTopLeftTopBottomDrawable(Context context, float radius, String color) {
        float r = DensityUtils.dip2px(context, radius);
        return panel(new float[]{r, r, 0, 0, 0, 0, r, r}, color);
    }

    private static Drawable panel(float[] radii, String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(ColorUtil.parseColor(color));
        return drawable;
    }

    /** A copy of a bitmap with the corners of a HalfType rounded (radius in px). */
    public static Bitmap getRoundCornerImage(Bitmap bitmap, int radius, HalfType type) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // square off the corners that stay sharp
        if (type == HalfType.NONE) {
            canvas.drawRect(0, 0, w, h, paint);
        } else if (type == HalfType.TOP) {
            canvas.drawRect(0, h / 2f, w, h, paint);
        } else if (type == HalfType.LEFT) {
            canvas.drawRect(w / 2f, 0, w, h, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return out;
    }
}
