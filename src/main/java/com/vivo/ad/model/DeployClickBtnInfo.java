/*
 * Describes the size, touch area, font, colors and labels of a deploy click button, parsed from
 * JSON by the nested DeployBtnInfo. Numeric fields left at 0 are treated as unset: isMiss reports
 * unset layout values, setDefault fills only the values still at zero or empty, and the size
 * getters turn positive dp values into pixels while passing zero or negative values through
 * unchanged. Because setDefault keeps any nonzero value, values put in by the setters before it is
 * called are not overwritten.
 */
package com.vivo.ad.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.vivo.ic.jsonparser.JsonParserUtil;
import com.vivo.mobilead.util.DensityUtils;

import java.io.Serializable;

import org.json.JSONObject;

import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class DeployClickBtnInfo implements Serializable {

    /**
     * One button's values; numeric fields stay 0 when their JSON key is absent, and 0 is the unset
     * marker that every check in this class tests for.
     */
    public static class DeployBtnInfo implements Serializable {
        private float width;
        private float height;
        private float hotAreaWidth;
        private float hotAreaHeight;
        private float fontSize;
        private String fontColor;
        private String bgColor;
        private String installedText;
        private String uninstalledText;
        private String text;

        /**
         * Each field is read under a key produced by the string helpers, and numeric fields pass 0
         * as the fallback.
         */
        public DeployBtnInfo(JSONObject object) {
            this.bgColor = JsonParserUtil.getString(
            EncryptedStrings.decrypt(new byte[]{}, 150), object);
            this.fontColor = JsonParserUtil.getString(
            EncryptedStrings.decrypt(new byte[]{}, 102), object);
            this.fontSize = JsonParserUtil.getInt(
            StringDecoder.decode(new byte[]{}, 46), object, 0);
            this.height = JsonParserUtil.getFloat(
            EncryptedStrings.decrypt(new byte[]{}, 183), object, 0f);

            this.width = JsonParserUtil.getFloat(
            StringDecoder.decode(new byte[]{}, 70), object, 0f);
            this.hotAreaHeight = JsonParserUtil.getFloat(
            EncryptedStrings.decrypt(new byte[]{}, 166), object, 0f);
            this.hotAreaWidth = JsonParserUtil.getFloat(
            EncryptedStrings.decrypt(new byte[]{}, 153), object, 0f);
            this.installedText = JsonParserUtil.getString(
            StringDecoder.decode(new byte[]{}, 153), object);
            this.uninstalledText = JsonParserUtil.getString(
            StringDecoder.decode(new byte[]{}, 110), object);
            this.text = JsonParserUtil.getString(
            EncryptedStrings.decrypt(new byte[]{}, 192), object);
        }

        public void setWidth(float width) {
            this.width = width;
        }

        public void setHeight(float height) {
            this.height = height;
        }

        public void setFontColor(String fontColor) {
            this.fontColor = fontColor;
        }

        public void setFontSize(float fontSize) {
            this.fontSize = fontSize;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public void setInstalledText(String installedText) {
            this.installedText = installedText;
        }

        public void setUninstalledText(String uninstalledText) {
            this.uninstalledText = uninstalledText;
        }

        public void setText(String text) {
            this.text = text;
        }

        /**
         * The touch area counts as defined only when both of its dimensions are nonzero, so a
         * negative dimension still counts as set.
         */
        public boolean isHotAreaComplete() {
            return hotAreaHeight != 0 && hotAreaWidth != 0;
        }

        /**
         * Only width, height, font size, font color and background color are checked; the label
         * texts and the hot area are ignored, so a button with no text can still pass.
         */
        public boolean isMiss() {
            return width == 0 || height == 0 || fontSize == 0 || TextUtils.isEmpty(fontColor) || TextUtils.isEmpty(bgColor);
        }

        /**
         * Fills in the given values for any size, font size or font color that is not set.
         */
        public void setDefault(int width, int height, float fontSize, String fontColor) {
            // Zero is the only unset test, so a negative width or height from JSON is kept;
            // background color is never defaulted, so isMiss can still be true after this call.
            setWidth((this.width == 0) ? width : this.width);
            setHeight((this.height == 0) ? height : this.height);
            setFontSize((this.fontSize != 0) ? this.fontSize : fontSize);
            setFontColor(TextUtils.isEmpty(this.fontColor) ? fontColor : this.fontColor);
        }

        /**
         * A positive width is treated as dp and converted with DensityUtils.dip2px; zero or
         * negative is cast and returned as is, e.g. 40 gives dip2px(context, 40) while -2 gives
         * -2.
         */
        public int getWidth(Context context) {
            if (width > 0) {
                return DensityUtils.dip2px(context, width);
            } else {
                return (int) width;
            }
        }

        /**
         * Uses the given width when none is set; positive values are converted from dp to px.
         */
        public int getWidth(Context context, float width) {
            // The stored width wins whenever it is nonzero, so the argument is only a fallback:
            // with a stored 0 and an argument of 60 the result is dip2px(60), and with a stored -1
            // the result is -1 whatever the argument.
            if (this.width == 0) {
                if (width > 0) {
                    return DensityUtils.dip2px(context, width);
                } else {
                    return (int) width;
                }
            } else if (this.width < 0) {
                return (int) this.width;
            } else {
                return DensityUtils.dip2px(context, this.width);
            }
        }

        /**
         * Same rule as getWidth(Context), applied to height.
         */
        public int getHeight(Context context) {
            if (this.height > 0) {
                return DensityUtils.dip2px(context, height);
            } else {
                return (int) height;
            }
        }

        /**
         * Height counterpart of getWidth(Context, float): a nonzero stored height overrides the
         * fallback argument, and negative values skip density conversion.
         */
        public int getHeight(Context context, float height) {
            if (this.height == 0) {
                if (height > 0) {
                    return DensityUtils.dip2px(context, height);
                } else {
                    return (int) height;
                }
            } else if (this.height < 0) {
                return (int) this.height;
            } else {
                return DensityUtils.dip2px(context, this.height);
            }
        }

        /**
         * Returned raw, with no dp-to-px conversion.
         */
        public float getHotAreaHeight() {
            return hotAreaHeight;
        }

        /**
         * Positive touch-area widths are converted from dp to px; zero or negative values are
         * truncated to int, and both results are widened back to float.
         */
        public float getHotAreaWidth(Context context) {
            if (this.hotAreaWidth > 0) {
                return DensityUtils.dip2px(context, hotAreaWidth);
            } else {
                return (int) hotAreaWidth;
            }
        }

        public float getFontSize() {
            return fontSize;
        }

        public String getFontColor() {
            return fontColor;
        }

        public String getBgColor() {
            return bgColor;
        }

        public String getInstalledText() {
            return installedText;
        }

        public String getUninstalledText() {
            return uninstalledText;
        }

        public String getText() {
            return text;
        }

        /**
         * All four values are raw, not density-converted, and truncated toward zero when cast to
         * int.
         */
        public int[] getCloseRect(int min, int max) {

            float width = Math.max(min, this.width);
            float height = Math.max(max, this.height);

            return new int[]{(int) width, (int) height, (int) hotAreaWidth, (int) hotAreaHeight};
        }

        @NonNull
        @Override
        public String toString() {
            // Joins labels from the string helpers with the field values for logging.
            return EncryptedStrings.decrypt(new byte[]{}, 144) + width +
            EncryptedStrings.decrypt(new byte[]{}, 35) + width +
            StringDecoder.decode(new byte[]{}, 199) + hotAreaWidth +
            EncryptedStrings.decrypt(new byte[]{}, 203) + hotAreaHeight +
            EncryptedStrings.decrypt(new byte[]{}, 133) + fontColor +
            EncryptedStrings.decrypt(new byte[]{}, 23) + fontSize +
            EncryptedStrings.decrypt(new byte[]{}, 187) + bgColor +
            EncryptedStrings.decrypt(new byte[]{}, 159) + installedText +
            EncryptedStrings.decrypt(new byte[]{}, 193) + uninstalledText +
            EncryptedStrings.decrypt(new byte[]{}, 43) + text;
        }
    }

}
