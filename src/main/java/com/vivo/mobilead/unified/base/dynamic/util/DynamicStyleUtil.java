/*
 * Static helpers for dynamic ad layouts. They read a click-area value from a view's
 * action-parameter JSON, work out how far an express ad should be scaled against the portrait
 * screen width, give minimum sizes per express type, convert rp values to pixels, and parse a
 * four-part area string into an AreaSize. getExpressScaleRatio takes its lower width bound from
 * getMinSize. toAreaSize uses rp2px for parts with the second recognized suffix and Utils.dp2px
 * for unsuffixed parts.
 */
package com.vivo.mobilead.unified.base.dynamic.util;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.ad.model.AreaSize;
import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.framework.ViewManager;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.libra.Log;
import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;

import org.json.JSONObject;

import app.display.cutout.util.strings.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public final class DynamicStyleUtil {
  public static final String TAG = null;

  /**
   * Private constructor so the class is never instantiated; every member is static.
   */
  private DynamicStyleUtil() {
  }

  /**
   * Returns "" for a null view, an empty action param or unparsable JSON; otherwise returns
   * whatever JsonParserUtil reads under one fixed key.
   */
  public static String getClickArea(ViewBase vb) {
    if (vb == null) {
      return "";
    }
    String json = vb.getActionParam();
    if (TextUtils.isEmpty(json) || com.libra.TextUtils.isEmpty(json)) {
      return "";
    }
    String value = "";
    try {
      JSONObject jsonObject = new JSONObject(json);
      value = JsonParserUtil.getString(EncryptedStrings.decryptString(new byte[]{}, 72), jsonObject);
    } catch (Exception e) {
      return "";
    }
    return value;
  }

  /**
   * Example: a 392dp screen with no requested width and type 1 (min 240) gives 360/392 ≈ 0.918;
   * requesting 500 gives 392/392 = 1.0; requesting 200 gives 240/392 ≈ 0.612.
   */
  public static float getExpressScaleRatio(AdParams adParams, Context context, int expressType) {

    if(adParams == null || context == null){
      return 1.0f;
    }

    // Converted to dp so it compares directly with the dp widths below.
    int portraitScreenWidth = DensityUtils.px2dip(context, DeviceInfo.getPortraitScreenWidth(context));

    // Guards the division in the return statement.
    if (portraitScreenWidth == 0) {
      return 1.0f;
    }

    // 默认360
    int defaultWidth = 360;
    // A width of -1 keeps the 360 default.
    if(adParams != null && adParams.getNativeExpressWidth() != -1){
      defaultWidth = adParams.getNativeExpressWidth();
    }
    int minWidth = getMinSize(expressType)[0];
    int realWidth;

    // The screen cap is checked first, so on a 230dp screen a request of 220 falls to the minimum
    // branch and gives 240/230 ≈ 1.04.
    if (defaultWidth > portraitScreenWidth) {
      realWidth = portraitScreenWidth;// 取屏幕宽度
    }else if(defaultWidth < minWidth){
      realWidth = minWidth; // 取size表中最小宽度
    }else {
      realWidth = defaultWidth;
    }
    return ((float) realWidth) / portraitScreenWidth;
  }

  /**
   * Returns a new {width, height} array on each call. Unlisted types, 0 included, get 240×210.
   */
  public static int[] getMinSize(int expressType) {

    int[] ret = new int[]{240,210};
    switch (expressType) {
      case 1:
        ret = new int[]{240,173};
        break;
      case 2:
        ret = new int[]{240,125};
        break;
      case 3:
        ret = new int[]{240,100};
        break;
      case 4:
        ret = new int[]{240,100};
        break;
      case 5:
        ret = new int[]{240,210};
        break;
      case 6:
        ret = new int[]{240,210};
        break;
      case 7:
        ret = new int[]{131,292};
        break;
    }
    return ret;
  }

  /**
   * Without a context or view manager the value is just truncated, e.g. 12.7 becomes 12.
   */
  public static int rp2px(VafContext context, double rpValue) {
    if (context == null) return (int) rpValue;
    ViewManager viewManager = context.getViewManager();
    return viewManager != null ? Utils.rp2px(rpValue) : (int) rpValue;
  }

  /**
   * Returns null for null input, a wrong leading or trailing marker, a part count other than four,
   * or any part that fails to parse.
   */
  public static AreaSize toAreaSize(VafContext context, String value) {

    if (value != null) {
      value = value.trim();
      String prefix = StringDecoder.decode(new byte[]{}, 178);
      String posfix = EncryptedStrings.decryptString(new byte[]{}, 103);
      if (value.startsWith(prefix) && value.endsWith(posfix)) {
        // Drops exactly one character from each end.
        value = value.substring(1, value.length() - 1);

        String[] areas = value.split(StringDecoder.decode(new byte[]{}, 192));
        // The four parts map in order to x, y, width and height.
        if (areas.length == 4){
          float[] nums = new float[areas.length];
          // Declared outside the loop so that after the loop i equals 4 only when no part failed.
          int i = 0;
          for (; i < areas.length; i++) {
            try {
              if (areas[i].endsWith(StringDecoder.decode(new byte[]{}, 121))) {
                nums[i] = Float.parseFloat(areas[i].substring(0,
                        areas.length - 2 + 1));
              } else {
                if(areas[i].endsWith(EncryptedStrings.decryptString(new byte[]{}, 49))){
                  nums[i] = rp2px(context, Float.parseFloat(areas[i].substring(0,
                          areas.length - 2 + 1)));

                } else {
                  nums[i] = Utils.dp2px(Float.parseFloat(areas[i]));
                }
              }
            } catch (Exception e) {
              // Stops at the first bad part; i then stays below 4 and the method returns null.
              break;
            }
          }
          if (i == areas.length) {
            AreaSize areaSize = new AreaSize();
            areaSize.setPosX(nums[0]);
            areaSize.setPosY(nums[1]);
            areaSize.setWidth(nums[2]);
            areaSize.setHeight(nums[3]);
            return areaSize;
          }
        } else {
          // Logs the actual part count for non-four inputs.
          Log.e(EncryptedStrings.decryptString(new byte[]{}, 40), StringDecoder.decode(new byte[]{}, 228) + areas.length);
        }
      } else {
        Log.e(StringDecoder.decode(new byte[]{}, 89), EncryptedStrings.decryptString(new byte[]{}, 113));
      }
    }
    return null;
  }
}
