/*
 * Draws e-commerce corner marks onto an ad's views. Each mark can be a small badge image placed in
 * front of the ad source text, a gradient background with a badge drawn on a container view, or a
 * badge set on the install button. Entries come from the ad config's map and are routed by their
 * own target type: 1 goes to the text, 2 to the background and 3 to the button. When an entry has
 * a URL, the image is loaded asynchronously and applied in the listener; with no URL, or when
 * loading fails, a bundled asset is used instead. Bitmaps handed to the drawing helpers are
 * consumed: they are scaled, merged and recycled along the way. The file also builds report fields
 * that list the target types present.
 */
package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.ECommerce;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.CornerMarkImageSpan;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.util.HashMap;
import java.util.Map;

import app.display.cutout.util.text.StringDecoder;
import app.display.cutout.util.text.StringDecoder2;

public class ADECommerceMarkUtils {

    /**
     * Gives the gradient step an array to work with. A null or zero-length colors array is
     * replaced by a new empty array before any drawing reads getColors().
     */
    private static void checkECommerceColors(ECommerce eCommerce) {
        int[] colors = eCommerce.getColors();
        if (colors == null || colors.length == 0) {
            int[] intArrayTempColors = {};
            eCommerce.setColors(intArrayTempColors);
        }
    }

    /**
     * Recycles the source bitmap when scaling produced a different bitmap.
     */
    public static void equalsRecycleBitmap(Bitmap scaleBitmap, Bitmap backgroupBitmap) {

        // imageScale returns its input unchanged when the size already matches, so this identity
        // check keeps a bitmap that is still in use. For example, a 207x90 source asked to be
        // 207x90 is not recycled.
        if (backgroupBitmap != scaleBitmap) {
            if (backgroupBitmap != null && !backgroupBitmap.isRecycled()) {
                backgroupBitmap.recycle();
            }
        }
    }

    /**
     * Returns null when the context, text or bitmap is missing, the bitmap is recycled, or either
     * size is not positive. Callers pass sizes in dp; each is converted to px before scaling. The
     * image span covers only index 0 to 1 of the string built here, so the badge is drawn in place
     * of the first character, in front of the text.
     */
    private static SpannableStringBuilder getADCornerMarkSpannable(Context context, String textString, Bitmap bitmap, float imgViewWedith, float imgViewHight, float italicAngle, float imgPaddingleft) {

        float newImgViewWedith = 0;
        float newImgViewHight = 0;

        SpannableStringBuilder spannableString = null;
        if (context == null
                || TextUtils.isEmpty(textString)
                || bitmap == null || bitmap.isRecycled()
                || imgViewWedith <= 0
                || imgViewHight <= 0) {
            return spannableString;
        }
        newImgViewWedith = imgViewWedith;
        newImgViewHight = imgViewHight;
        // The given bitmap is consumed. It is recycled right after scaling unless imageScale
        // returned the same instance, so callers must not reuse it.
        Bitmap scaleBitmap = imageScale(bitmap, DensityUtils.dp2px(context, newImgViewWedith), DensityUtils.dp2px(context, newImgViewHight));
        equalsRecycleBitmap(scaleBitmap, bitmap);
        String newStringAdCornerMarkImg = StringDecoder2.decryptString(new byte[] {}, 175)+ textString;
        spannableString = new SpannableStringBuilder(newStringAdCornerMarkImg);
        spannableString.setSpan(new CornerMarkImageSpan(context, scaleBitmap, DensityUtils.dp2px(context, italicAngle), DensityUtils.dp2px(context, imgPaddingleft)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Returns the badge's right inset and top offset in px, indexed by commodity type (1 or 2) and
     * layout type (2, or 0 and 1). Any other combination leaves {0, 0}. At density 1, commodity 2
     * with layout 2 gives {30, 23}. On a 1000 px wide view with a 285 px badge, the badge is then
     * drawn at x = 1000 - 285 - 30 = 685 and y = 23.
     */
    private static int[] getADECommercialLT(Context context, ECommerce eCommerce, int type) {

        int[] inLT = new int[2];

        if (eCommerce.getType() == 2) {
            if (2 == type) {
                inLT[0] = DensityUtils.dip2px(context, 30);
                inLT[1] = DensityUtils.dip2px(context, 23);
            } else if (1 == type
                    || type == 0) {
                inLT[0] = DensityUtils.dip2px(context, 20.79f);
                inLT[1] = DensityUtils.dip2px(context, 11.04f);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == type) {
                inLT[0] = DensityUtils.dip2px(context, 25);
                inLT[1] = DensityUtils.dip2px(context, 24);
            } else if (1 == type
                    || type == 0) {
                inLT[0] = DensityUtils.dip2px(context, 20.77f);
                inLT[1] = DensityUtils.dip2px(context, 11);
            }
        }

        return inLT;
    }

    /**
     * Selects the bundled badge asset for the same commodity and layout pairs used by the sizing
     * helpers. Any unmatched pair returns an empty path.
     */
    private static String getADECommercialPath(ECommerce eCommerce, int type) {

        String path = "";

        if (eCommerce.getType() == 2) {
            if (2 == type) {
                path = StringDecoder2.decryptString(new byte[] {}, 240);
            } else if (1 == type
                    || type == 0) {
                path = StringDecoder.decryptString(new byte[] {}, 70);
            }
        } else if (eCommerce.getType() == 1) {
            if (2 == type) {
                path = StringDecoder.decryptString(new byte[] {}, 118);
            } else if (1 == type
                    || type == 0) {
                path =StringDecoder2.decryptString(new byte[] {}, 154);
            }
        }

        return path;
    }

    /**
     * Target badge size for downloaded images, in raw pixels with no density conversion. Both
     * commodity types use 285x127 for layout 2. Layouts 0 and 1 use 206x90 for commodity 2 and
     * 207x90 for commodity 1. Any other pair leaves {0, 0}.
     */
    private static int[] getADECommercialWH(ECommerce eCommerce, int type) {

        int[] inWH = new int[2];

        if (eCommerce.getType() == 2) {

            if (2 == type) {

                inWH[0] = 285;
                inWH[1] = 127;

            } else if (1 == type
                    || type == 0) {

                inWH[0] = 206;
                inWH[1] = 90;
            }
        } else if (eCommerce.getType() == 1) {

            if (2 == type) {

                inWH[0] = 285;
                inWH[1] = 127;

            } else if (1 == type
                    || type == 0) {

                inWH[0] = 207;
                inWH[1] = 90;
            }
        }

        return inWH;
    }

    /**
     * Looks up an entry by map key. Returns null when the map is absent or empty, or when the key
     * has no entry.
     */
    private static ECommerce getECommerce(ADItemData adItemData, int targetType) {

        ECommerce eCommerce = null;

        HashMap<Integer, ECommerce> eCommerceHashMap = getECommerceList(adItemData);

        if (eCommerceHashMap == null
                || eCommerceHashMap.size() == 0) {

            return eCommerce;
        }

        eCommerce = eCommerceHashMap.get(targetType);

        return eCommerce;

    }

    /**
     * Returns null when either the ad data or its config is missing.
     */
    private static HashMap<Integer, ECommerce> getECommerceList(ADItemData adItemData) {

        HashMap<Integer, ECommerce> eCommerceList = null;

        if (adItemData != null) {

            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {

                eCommerceList = adConfig.getECommerceList();
            }
        }

        return eCommerceList;
    }

    /**
     * Builds a two-element report. Element 0 holds the target types of all non-null entries, each
     * followed by a decoded separator. Element 1 holds the commodity type of the first non-null
     * entry met in the map's iteration order. For example, entries with target types 1 and 3 give
     * "1", separator, "3".
     */
    private static String[] getECommercel(ADItemData adItemData) {

        StringBuilder sTargetType = new StringBuilder();
        StringBuilder sCommodityType = new StringBuilder();

        if (adItemData != null) {

            AdConfig adConfig = adItemData.getAdConfig();
            if (adConfig != null) {

                HashMap<Integer, ECommerce> eCommerceList = adConfig.getECommerceList();
                if (eCommerceList != null) {

                    for(Map.Entry<Integer, ECommerce> entry : eCommerceList.entrySet()){

                        ECommerce eCommerce = entry.getValue();

                        if (eCommerce == null) {

                            continue;
                        }

                        sTargetType.append(eCommerce.getTargetType());
                        sTargetType.append(StringDecoder2.decryptString(new byte[] {}, 64));


                        if (sCommodityType.length() == 0) {
                            sCommodityType.append(eCommerce.getType());
                        }
                    }

                    if (sTargetType.length() != 0) {
                        // Deletes the final character, which the last separator append left at the
                        // end.
                        sTargetType.deleteCharAt(sTargetType.length() - 1);
                    }
                }
            }
        }

        String[] reportRmsg = null;

        // Returns null when no non-null entry exists, so putReportECommercel then leaves the map
        // untouched.
        if (sTargetType.length() != 0) {
            reportRmsg = new String[2];
            reportRmsg[0] = sTargetType.toString();
            reportRmsg[1] = sCommodityType.toString();
        }

        return reportRmsg;
    }

    /**
     * Returns the same instance when the source already matches the target size; otherwise it
     * creates a new filtered bitmap through a scale matrix. For example, 100x50 to 285x127 uses
     * scale factors 2.85 and 2.54. The source is never recycled here.
     */
    public static Bitmap imageScale(Bitmap bitmap, float dst_w, float dst_h) {

        int src_w = bitmap.getWidth();
        int src_h = bitmap.getHeight();

        if (src_w == dst_w && src_h == dst_h) {
            return bitmap;
        }

        float scale_w = dst_w / src_w;
        float scale_h = dst_h / src_h;

        Matrix matrix = new Matrix();
        matrix.postScale(scale_w, scale_h);
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
        return dstbmp;
    }

    /**
     * Returns true only when the list exists and is empty. Missing data, config or list all give
     * false, so callers must still check for null themselves.
     */
    private static boolean isADECommerceEmpty(ADItemData adItemData) {

        if (adItemData == null) {
            return false;
        }

        AdConfig adConfig = adItemData.getAdConfig();
        if (adConfig == null) {

            return false;
        }

        HashMap<Integer, ECommerce> eCommerceList = adConfig.getECommerceList();
        if ((eCommerceList != null) && (eCommerceList.size() == 0)) {

            return true;
        }

        return false;
    }

    /**
     * Delegates to the shared loader. The listener's onSuccess or onFail is then invoked by the
     * loader.
     */
    private static void loadImage(String path, ImageLoadLoadListener imageLoadLoadListener) {

        VivoImageloader.get().loadImage(path, imageLoadLoadListener);
    }

    /**
     * Passes a null badge, so the merge step falls back to the bundled asset for this commodity
     * and layout type.
     */
    private static Bitmap mergeECommerceBackgroup(Context mContext, View adView, float radius, ECommerce eCommerce, int type) {

        Bitmap bitmap = null;

        if (mContext == null
                || eCommerce == null
                || adView == null) {

            return bitmap;
        }

        bitmap = mergeECommerceBackgroup(mContext, adView, radius, eCommerce, null, type);

        return bitmap;
    }

    /**
     * Adds two decoded keys, one for the target-type list and one for the commodity type. The map
     * is written only when at least one non-null entry exists.
     */
    public static void putReportECommercel(ADItemData adItemData, Map<String, String> map) {

       String[] reportRmsg = getECommercel(adItemData);
       if (reportRmsg != null) {

           map.put(StringDecoder.decryptString(new byte[]{}, 33), reportRmsg[0]);
           map.put(StringDecoder2.decryptString(new byte[]{} ,192), reportRmsg[1]);
       }
    }

    /**
     * Clears the drawable's callback, then recycles both bitmaps. The single-bitmap overload skips
     * any bitmap that is null or already recycled.
     */
    private static void recycleBitmap(Drawable gradientDrawable, Canvas canvas, Bitmap dstBitmap, Bitmap scaleBitmap) {

        if (gradientDrawable != null) {
            gradientDrawable.setCallback(null);
        }

        recycleBitmap(dstBitmap);
        recycleBitmap(scaleBitmap);
    }

    /**
     * Handles a downloaded badge. It rescales the badge to the fixed size for this commodity and
     * layout, merges it onto a gradient the size of the view, and sets the result as the view
     * background. It returns early on a missing context or view, an unusable bitmap, or a negative
     * radius.
     */
    private static void setADBackgroupCornerMarkView(Context mAContext, ECommerce eCommerce, View adView, Bitmap scaleBitmap, float radius, DynamicUtil.HalfType rate, int type) {

        Bitmap bitmap = null;

        if (mAContext == null
                || adView == null
                || scaleBitmap == null || scaleBitmap.isRecycled()
                || radius < 0) {

            return;
        }

        int[] inWH = getADECommercialWH(eCommerce, type);

        Bitmap tmp = imageScale(scaleBitmap, inWH[0], inWH[1]);
        equalsRecycleBitmap(tmp, scaleBitmap);
        // From here only the scaled copy is used; the original was recycled if a new bitmap was
        // made.
        scaleBitmap = tmp;

        checkECommerceColors(eCommerce);

        // The gradient gets rounded corners only for ALL; other half types start square and are
        // rounded afterwards. The merge step recycles scaleBitmap in its finally block, so the
        // badge must not be used after this call.
        bitmap = mergeECommerceBackgroup(mAContext, adView, (rate == DynamicUtil.HalfType.ALL ? radius : 0), eCommerce, scaleBitmap, type);
        if (bitmap == null) {
            return;
        }

        // ALL already has its rounded gradient and NONE stays square, so both are set directly.
        if ((rate == DynamicUtil.HalfType.ALL
                || rate == DynamicUtil.HalfType.NONE)) {
            adView.setBackground(new BitmapDrawable(bitmap));
            return;
        }

        // Rounds the chosen half with a 16 dp radius. The full-size merged bitmap is then recycled
        // because only the rounded copy is kept.
        Bitmap halfRoundCornerImage = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(mAContext, 16), rate);
        ADECommerceMarkUtils.recycleBitmap(bitmap);
        bitmap = halfRoundCornerImage;
        adView.setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * Button entries are stored under map key 3.
     */
    public static void setECommerceButton(Context mAContext, ADItemData adItemData, AdInstallView adInstallView) {

        ECommerce eCommerce = getECommerce(adItemData, 3);

        setECommerceButton(mAContext, eCommerce, adInstallView);
    }

    /**
     * With no URL, the bundled asset is used at once. Otherwise the badge is applied later from
     * the load callback, and any failure falls back to the asset.
     */
    public static void setECommerceButton(Context mAContext, ECommerce eCommerce, AdInstallView adInstallView) {

        if (eCommerce == null) {
            return;
        }

        if (adInstallView == null) {
            return;
        }

        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceButtonDefault(mAContext, eCommerce, adInstallView);
        } else {

            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    // Sets the commodity type together with the loaded image, then invalidates the
                    // view so it redraws with the badge.
                    adInstallView.setECommercialType(eCommerce.getType(), bitmap);
                    adInstallView.invalidate();
                }

                @Override
                public void onFail(VivoAdError error) {
                    setECommerceButtonDefault(mAContext, eCommerce, adInstallView);
                }
            });
        }
    }

    /**
     * Only commodity types 1 and 2 have a bundled badge. Any other type leaves the button
     * unchanged.
     */
    private static void setECommerceButtonDefault(Context mAContext, ECommerce eCommerce, AdInstallView adInstallView) {

        if (eCommerce == null) {
            return;
        }

        if (adInstallView == null) {
            return;
        }

        if (eCommerce.getType() == 1
                || eCommerce.getType() == 2) {


            adInstallView.setECommercialType(eCommerce.getType(), AssetsTool.getBitmap(mAContext,
                            eCommerce.getType() == 1 ?
                                    StringDecoder2.decryptString(new byte[] {}, 123) :
                                    StringDecoder.decryptString(new byte[] {}, 56)));

            adInstallView.invalidate();
        }
    }

    /**
     * Uses a fully rounded background and layout type 1.
     */
    public static void setECommerceMark(Context mAContext, ADItemData adItemData, TextView adResource, String textString, AdInstallView adInstallView, View adView) {

        setECommerceMark(mAContext, adItemData, adResource, textString, adInstallView, adView, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * Looks up map keys 1, 2 and 3 in turn. Only the key-2 entry receives the caller's half type
     * and layout type; the other two get null and 0. Dispatch follows each entry's own target
     * type, so an entry stored under key 1 with target type 2 is drawn as a background with a null
     * half type and layout 0.
     */
    public static void setECommerceMark(Context mAContext, ADItemData adItemData, TextView adResource, String textString, AdInstallView adInstallView, View adView, DynamicUtil.HalfType halfType, int type) {

        if (mAContext == null) {
            return;
        }

        if (isADECommerceEmpty(adItemData)) {
            return;
        }

        HashMap<Integer, ECommerce> eCommerceList = getECommerceList(adItemData);
        if (eCommerceList == null
                || eCommerceList.size() == 0) {
            return;
        }

        ECommerce eCommerce = eCommerceList.get(1);
        setECommerceTargetType(mAContext, eCommerce, adResource, textString, adInstallView, adView, null, 0);

        eCommerce = eCommerceList.get(2);
        setECommerceTargetType(mAContext, eCommerce, adResource, textString, adInstallView, adView, halfType, type);

        eCommerce = eCommerceList.get(3);
        setECommerceTargetType(mAContext, eCommerce, adResource, textString, adInstallView, adView, null, 0);
    }

    /**
     * A missing entry, or any target type other than 1, 2 or 3, is ignored.
     */
    private static void setECommerceTargetType(Context mAContext, ECommerce eCommerce, TextView adResource, String textString, AdInstallView adInstallView, View adView, DynamicUtil.HalfType halfType, int type) {

        if (eCommerce == null) {
            return;
        }

        switch (eCommerce.getTargetType()) {

            case 1:

                setECommerceTextView(mAContext, eCommerce, adResource, textString);

                break;
            case 2:

                setECommerceViewGroup(mAContext, eCommerce, adView, halfType, type);

                break;
            case 3:

                setECommerceButton(mAContext, eCommerce, adInstallView);

                break;
        }
    }

    /**
     * Text entries are stored under map key 1.
     */
    public static void setECommerceTextView(Context mAContext, ADItemData adItemData, TextView adResource, String textString) {

        ECommerce eCommerce = getECommerce(adItemData, 1);

        setECommerceTextView(mAContext, eCommerce, adResource, textString);
    }

    /**
     * The plain text is set first, so the view shows content while an image loads or if the badge
     * cannot be built. It is then replaced by the badged spannable.
     */
    public static void setECommerceTextView(Context mAContext, ECommerce eCommerce, TextView adResource, String textString) {

        if (adResource == null) {
            return;
        }

        if (TextUtils.isEmpty(textString)) {
            return;
        }

        setText(adResource, textString);

        if (eCommerce == null) {
            return;
        }

        if (TextUtils.isEmpty(eCommerce.getUrl())) {
            setECommerceTextViewDefault(mAContext, eCommerce, adResource, textString);
        } else {

            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    // Requests a 31x15 dp badge for commodity 2 and 27.34x15 dp otherwise, with 4
                    // dp left padding. If the spannable comes back null, setText ignores it and
                    // the plain text stays.
                    setText(adResource, getADCornerMarkSpannable(mAContext, textString, bitmap,
                            eCommerce.getType() == 2 ? 31 : 27.34f, 15, 0, 4));
                }

                @Override
                public void onFail(VivoAdError error) {
                    setECommerceTextViewDefault(mAContext, eCommerce, adResource, textString);
                }
            });
        }
    }

    /**
     * Only commodity types 1 and 2 have a bundled text badge, each using its own asset.
     */
    private static void setECommerceTextViewDefault(Context mAContext, ECommerce eCommerce, TextView adResource, String textString) {

        if (eCommerce == null) {
            return;
        }

        if (eCommerce.getType() == 1
                || eCommerce.getType() == 2) {

            setText(adResource,
                    getADCornerMarkSpannable(mAContext,
                            textString,
                            AssetsTool.getBitmap(mAContext,
                                    eCommerce.getType() == 1 ?
                                            StringDecoder.decryptString(new byte[] {}, 32) :
                                            StringDecoder.decryptString(new byte[] {}, 43)),
                            eCommerce.getType() == 2 ? 31 : 27.34f, 15, 0, 4));
        }
    }

    /**
     * Null or empty text is ignored, so a failed spannable never clears text that is already
     * shown.
     */
    private static void setText(TextView adResource, CharSequence text) {

        if (adResource == null) {
            return;
        }

        if (TextUtils.isEmpty(text)) {
            return;
        }

        adResource.setText(text);
    }

    /**
     * Uses a fully rounded background and layout type 1.
     */
    public static void setECommerceViewGroup(Context mAContext, ADItemData adItemData, View adView) {

        setECommerceViewGroup(mAContext, adItemData, adView, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * Background entries are stored under map key 2.
     */
    public static void setECommerceViewGroup(Context mAContext, ADItemData adItemData, View adView, DynamicUtil.HalfType halfType, int type) {

        ECommerce eCommerce = getECommerce(adItemData, 2);

        setECommerceViewGroup(mAContext, eCommerce, adView, halfType, type);
    }

    /**
     * Uses a fully rounded background and layout type 1.
     */
    public static void setECommerceViewGroup(Context mAContext, ECommerce eCommerce, View adView) {

        setECommerceViewGroup(mAContext, eCommerce, adView, DynamicUtil.HalfType.ALL, 1);
    }

    /**
     * With no URL, the bundled badge is drawn at once. Otherwise the loaded bitmap goes to
     * setADBackgroupCornerMarkView with a 16 px radius, and any failure falls back to the bundled
     * badge.
     */
    public static void setECommerceViewGroup(Context mAContext, ECommerce eCommerce, View adView, DynamicUtil.HalfType halfType, int type) {

        if (eCommerce == null) {
            return;
        }

        if (mAContext == null
                || adView == null) {

            return;
        }

        if (TextUtils.isEmpty(eCommerce.getUrl())) {

            setECommerceViewGroupBackgroupDefault(mAContext, eCommerce, adView, halfType, type);

        } else {

            loadImage(eCommerce.getUrl(), new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String key, Bitmap bitmap) {
                    setADBackgroupCornerMarkView(mAContext, eCommerce, adView, bitmap, 16, halfType, type);
                }

                @Override
                public void onFail(VivoAdError error) {
                    setECommerceViewGroupBackgroupDefault(mAContext, eCommerce, adView, halfType, type);
                }
            });
        }
    }

    /**
     * Draws the bundled badge over the gradient. The radius is 16 for ALL and 0 otherwise; for any
     * half type other than ALL or NONE, the chosen half is rounded afterwards.
     */
    private static void setECommerceViewGroupBackgroupDefault(Context mAContext, ECommerce eCommerce, View adView, DynamicUtil.HalfType halfType, int type) {

        if (mAContext == null
                || eCommerce == null
                || adView == null) {
            return;
        }

        checkECommerceColors(eCommerce);

        Bitmap bitmap = mergeECommerceBackgroup(mAContext, adView, (halfType == DynamicUtil.HalfType.ALL ? 16 : 0), eCommerce, type);
        if (bitmap == null) {
            return;
        }

        if ((halfType == DynamicUtil.HalfType.ALL
                || halfType == DynamicUtil.HalfType.NONE)) {
            adView.setBackground(new BitmapDrawable(bitmap));
            return;
        }

        Bitmap halfRoundCornerImage = DynamicUtil.getRoundCornerImage(bitmap, DensityUtils.dip2px(mAContext, 16), halfType);
        ADECommerceMarkUtils.recycleBitmap(bitmap);
        bitmap = halfRoundCornerImage;
        adView.setBackground(new BitmapDrawable(bitmap));
    }

    /**
     * Ignores null and already-recycled bitmaps, so it can be called more than once on the same
     * bitmap.
     */
    public static void recycleBitmap(Bitmap bitmap) {

        if (bitmap == null || (bitmap != null && bitmap.isRecycled())) {
            return;
        }

        bitmap.recycle();
    }

    /**
     * The view must already have a size, because the background bitmap is created at adView's
     * current width and height. The gradient fills the whole bitmap, and the badge is drawn inset
     * from the top-right corner. Returns null on missing inputs or when memory runs out.
     */
    private static Bitmap mergeECommerceBackgroup(Context mAContext, View adView, float radius, ECommerce eCommerce, Bitmap scaleBitmap, int type) {

        if (mAContext == null
                || eCommerce == null
                || adView == null) {

            return null;
        }

        Bitmap backgroupDrawableBitmap = null;
        Canvas backgroupDrawableCanvas = null;
        Drawable gradientDrawable = null;

        try {

            int width = adView.getWidth();
            int height = adView.getHeight();

            gradientDrawable = DynamicUtil.getGradientTRBLDrawable(mAContext,
                    radius,
                    eCommerce.getColors(),
                    width,
                    height);
            backgroupDrawableBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            backgroupDrawableCanvas = new Canvas(backgroupDrawableBitmap);

            gradientDrawable.setBounds(0, 0, width, height);
            gradientDrawable.draw(backgroupDrawableCanvas);

            // With no badge given, the bundled asset for this commodity and layout is loaded. It
            // is recycled in the finally block like any passed badge.
            if (scaleBitmap == null) {
                scaleBitmap = AssetsTool.getBitmap(mAContext,
                        getADECommercialPath(eCommerce, type));
            }

            if (scaleBitmap != null && !scaleBitmap.isRecycled()) {

                int[] inLT = getADECommercialLT(mAContext, eCommerce, type);

                // Right-aligns the badge: x equals the view width minus the badge width minus the
                // right inset, and y equals the top offset.
                backgroupDrawableCanvas.drawBitmap(scaleBitmap,
                        width - scaleBitmap.getWidth() - inLT[0],
                        inLT[1], null);
            }

            return backgroupDrawableBitmap;

        } catch (OutOfMemoryError e) {
            // Out of memory: also drop the partly drawn background and ask for a collection
            recycleBitmap(gradientDrawable, backgroupDrawableCanvas, backgroupDrawableBitmap, scaleBitmap);
            System.gc();
        } finally {

            // Runs on both success and failure. It recycles the badge once its pixels are drawn
            // onto the returned bitmap, which itself is kept.
            recycleBitmap(gradientDrawable, backgroupDrawableCanvas, null, scaleBitmap);
        }

        // Reached only after an OutOfMemoryError, once the partly drawn bitmap has been recycled.
        return null;
    }

}
