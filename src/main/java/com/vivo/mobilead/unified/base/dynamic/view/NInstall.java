/*
 * Wraps an InstallView as a native-backed virtual view that shows an ad's action button, with its
 * text, font, size, colour, gravity and state backgrounds taken from template attributes. The
 * constructor resolves ids for the custom attribute names through the context's StringLoader. The
 * setAttribute and setRPAttribute overloads then keep literal values in fields or pass expression
 * values to the ViewCache, and onParseValueFinished pushes the kept values, scaled by
 * mScaleFactor, onto the InstallView. setText(ADItemData) picks the label from the ad's button
 * code and sets the first-state background, and every text path ends in setRealText, which applies
 * optional HTML parsing and a fixed line height.
 */
package com.vivo.mobilead.unified.base.dynamic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.libra.Utils;
import com.tmall.wireless.vaf.framework.VafContext;
import com.tmall.wireless.vaf.virtualview.Helper.RtlHelper;
import com.vivo.advv.vaf.virtualview.core.NativeViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewCache;
import com.tmall.wireless.vaf.virtualview.loader.StringLoader;
import com.tmall.wireless.vaf.virtualview.view.image.ImageBase;
import com.tmall.wireless.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class NInstall extends NativeViewBase {
    /**
     * Also assigned to __mNative in the constructor, so the base class measures and lays out this
     * view as the real Android view.
     */
    private InstallView mInstallView;
    /**
     * Keys for the custom attributes, filled in the constructor; the setAttribute overloads
     * compare incoming keys against them, so they must be resolved before any attribute arrives.
     */
    private int mState1BgImgId;
    private int mState2BgImgId;
    private int mState1BgId;
    private int mState2BgId;
    private int mDetailId;
    private int mOpenId;
    private int mDownloadId;
    private int mAppointmentId;

    private String mText;
    /**
     * Created lazily by setRealText only when a line height is set, then reused for later texts.
     */
    public NativeText.VVLineHeightSpannableStringBuilder mSpannableStringBuilder;
    private int mTextColor = 0xFF000000;
    private boolean mSupportHtmlStyle = false;
    private String mTypeface;
    private float mLineSpaceMultipiler = 1.0f;
    private float mLineSpaceExtra = 0f;
    /**
     * NaN means no line height was given, and setRealText then sets the text without the
     * line-height builder.
     */
    private float mLineHeight = Float.NaN;
    private int mTextSize;
    private int mTextStyle;
    /**
     * Integer.MAX_VALUE marks an unset limit; onParseValueFinished applies only limits that differ
     * from it.
     */
    private int mMaxWidth = Integer.MAX_VALUE;
    private int mMaxHeight = Integer.MAX_VALUE;
    /**
     * -1 means unset; any other value takes priority over the max width and max height.
     */
    private int mMaxEms = -1;
    private int mLines;
    private int mEllipsize;
    /**
     * Index into ImageBase.IMAGE_SCALE_TYPE, read in onParseValueFinished.
     */
    public int mScaleType = 1;

    /**
     * A state colour of 0 counts as unset, and setText then falls back to a decoded default
     * colour.
     */
    private int mState1Bg;
    private String mState1BgImg;
    private int mState2Bg;
    private String mState2BgImg;

    private ADItemData mAdItemData;
    private String mDetail;
    private String mOpen;
    private String mDownload;
    private String mAppointment;

    public NInstall(VafContext c, ViewCache cache) {
        super(c, cache);

        mInstallView = new InstallView(c.forViewConstruction());
        __mNative = mInstallView;

        StringLoader stringLoader = c.getStringLoader();
        // Each custom attribute name is decoded and mapped to the integer key the template parser
        // delivers for it.
        mState1BgImgId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 238), false);
        mState2BgImgId = stringLoader.getStringId(EncryptedStrings.decrypt(new byte[]{}, 118), false);
        mState1BgId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 246), false);
        mState2BgId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 75), false);
        mDetailId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 193), false);
        mOpenId = stringLoader.getStringId(EncryptedStrings.decrypt(new byte[]{}, 19), false);
        mDownloadId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 9), false);
        mAppointmentId = stringLoader.getStringId(StringDecoder.decode(new byte[]{}, 222), false);

    }

    @Override
    public void onParseValueFinished(float scaleFactory) {
        super.onParseValueFinished(scaleFactory);

        // In a right-to-left layout the template gravity is mirrored before it is translated into
        // Android gravity flags.
        if (isRtl()) {
            mGravity = RtlHelper.resolveRtlGravity(mGravity);
        }
        int gravity = mGravity;

        mInstallView.setScaleType(ImageBase.IMAGE_SCALE_TYPE.get(mScaleType));

        // When max ems is set, max width and max height are not applied at all.
        if (mMaxEms != -1) {
            mInstallView.setMaxEms(mMaxEms);
        } else {
            if (mMaxWidth != Integer.MAX_VALUE)
                mInstallView.setMaxWidth((int) ((float) mMaxWidth * mScaleFactor));
            if (mMaxHeight != Integer.MAX_VALUE)
                mInstallView.setMaxHeight((int) ((float) mMaxHeight * mScaleFactor));
        }
        // mTextSize is already in pixels from rp2px or dp2px, so COMPLEX_UNIT_PX keeps the system
        // from scaling it again.
        mInstallView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) mTextSize * mScaleFactor);
        mInstallView.setBorderTopLeftRadius((int) ((float) mBorderTopLeftRadius * mScaleFactor));
        mInstallView.setBorderTopRightRadius((int) ((float) mBorderTopRightRadius * mScaleFactor));
        mInstallView.setBorderBottomLeftRadius((int) ((float) mBorderBottomLeftRadius * mScaleFactor));
        mInstallView.setBorderBottomRightRadius((int) ((float) mBorderBottomRightRadius * mScaleFactor));

        mInstallView.setTextColor(mTextColor);

        // text style bits: 1 bold, 2 italic, 4 underline, 8 strike-through
        int paintFlag;
        // Anti-aliasing is always on and bold uses fake-bold painting; for example mTextStyle 5
        // gives anti-alias, fake bold and underline.
        if ((mTextStyle & 1) != 0) {
            paintFlag = (Paint.ANTI_ALIAS_FLAG | Paint.FAKE_BOLD_TEXT_FLAG);
        } else {
            paintFlag = (Paint.ANTI_ALIAS_FLAG);
        }
        if ((mTextStyle & 4) != 0) {
            paintFlag |= Paint.UNDERLINE_TEXT_FLAG;
        }
        if ((mTextStyle & 8) != 0) {
            paintFlag |= Paint.STRIKE_THRU_TEXT_FLAG;
        }
        mInstallView.setPaintFlags(paintFlag);

        // The italic bit selects the default typeface in BOLD_ITALIC style.
        if ((mTextStyle & 2) != 0) {
            mInstallView.setTypeface(null, Typeface.BOLD_ITALIC);
        }
        // A line count of 0 or less leaves the view's line count untouched.
        if (mLines > 0)
            mInstallView.setLines(mLines);

        // mEllipsize starts at 0, so unless a negative value is set, TruncateAt.values()[0], which
        // is START, is applied.
        if (mEllipsize >= 0) {
            mInstallView.setEllipsize(TextUtils.TruncateAt.values()[mEllipsize]);
        }

        // gravity bits: 1 left, 2 right, 4 horizontal center, 8 top, 16 bottom, 32 vertical center
        int gravityFlag = Gravity.NO_GRAVITY;
        // At most one horizontal flag is kept, with left before right before center; for example
        // gravity 0x22 becomes RIGHT plus CENTER_VERTICAL.
        if ((gravity & 1) != 0) {
            gravityFlag |= Gravity.LEFT;
        } else if ((gravity & 2) != 0) {
            gravityFlag |= Gravity.RIGHT;
        } else if ((gravity & 4) != 0) {
            gravityFlag |= Gravity.CENTER_HORIZONTAL;
        }
        if ((gravity & 8) != 0) {
            gravityFlag |= Gravity.TOP;
        } else if ((gravity & 0x10) != 0) {
            gravityFlag |= Gravity.BOTTOM;
        } else if ((gravity & 0x20) != 0) {
            gravityFlag |= Gravity.CENTER_VERTICAL;
        }
        mInstallView.setGravity(gravityFlag);
        // TextView takes the extra spacing first and the multiplier second.
        mInstallView.setLineSpacing(mLineSpaceExtra, mLineSpaceMultipiler);
        // A null or empty text becomes "", so setRealText never receives null.
        if (!TextUtils.isEmpty(mText)) {
            setRealText(mText);
        } else {
            setRealText("");
        }
    }

    // attribute keys are hash codes of the attribute names
    @Override
    public boolean setAttribute(int key, String value) {
        // The base class handles common attributes first; only keys it rejects are checked here.
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            // An expression value is registered in mViewCache under its key instead of being
            // stored; a literal value is kept in its field.
            if (3556653 == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, 3556653, value, 2);
                } else {
                    mText = value;
                }
            } else if (-675792745 == key) {
                mTypeface = value;
            } else if (-1003668786 == key) {
                // String values for the text size, colour, style and line height keys always go to
                // mViewCache; their literal values come in through the numeric overloads.
                mViewCache.put(this, -1003668786, value, 1);
            } else if (-1063571914 == key) {
                mViewCache.put(this, -1063571914, value, 3);
            } else if (-1048634236 == key) {
                mViewCache.put(this, -1048634236, value, 8);
            } else if (-515807685 == key) {
                mViewCache.put(this, -515807685, value, 1);
            } else if (mState1BgImgId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mState1BgImg = value;
                }
            } else if (mState2BgImgId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mState2BgImg = value;
                }
            } else if (mState1BgId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (mState2BgId == key) {
                mViewCache.put(this, key, value, 3);
            } else if (mDetailId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mDetail = value;
                }
            } else if (mOpenId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mOpen = value;
                }
            } else if (mDownloadId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mDownload = value;
                }
            } else if (mAppointmentId == key) {
                if (Utils.isEL(value)) {
                    mViewCache.put(this, key, value, 2);
                } else {
                    mAppointment = value;
                }
            } else {
                // An unknown key returns false so the caller sees that the attribute was not
                // handled.
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, int value) {
        // Values in this overload and the next are converted with rp2px rather than dp2px.
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                mTextSize = rp2px(value);
            } else if (-515807685 == key) {
                mLineHeight = rp2px(value);
            } else if (400381634 == key) {
                mMaxWidth = rp2px(value);
            } else if (-906066005 == key) {
                mMaxHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setRPAttribute(int key, float value) {
        boolean ret = super.setRPAttribute(key, value);
        if (!ret) {
            ret = true;
            if (-1003668786 == key) {
                // Unlike the int version, this overload does not accept max width or max height.
                mTextSize = rp2px(value);
            } else if (-515807685 == key) {
                mLineHeight = rp2px(value);
            } else {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, int value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                // Literal int sizes are taken as dp and converted to pixels.
                mTextSize = Utils.dp2px(value);
            } else if (-1063571914 == key) {
                mTextColor = value;
            } else if (-1048634236 == key) {
                mTextStyle = value;
            } else if (102977279 == key) {
                mLines = value;
            } else if (1554823821 == key) {
                mEllipsize = value;
            } else if (506010071 == key) {
                // Any positive value turns on HTML parsing in setRealText.
                mSupportHtmlStyle = value > 0 ? true : false;
            } else if (-667362093 == key) {
                mLineSpaceMultipiler = value;
            } else if (-1118334530 == key) {
                mLineSpaceExtra = value;
            } else if (390232059 == key) {
                // Max lines goes straight to the view, while the other values wait for
                // onParseValueFinished.
                mInstallView.setMaxLines(value);
            } else if (-515807685 == key) {
                mLineHeight = Utils.dp2px(value);
            } else if (400381634 == key) {
                mMaxWidth = Utils.dp2px(value);
            } else if (-906066005 == key) {
                mMaxHeight = Utils.dp2px(value);
            } else if (-1081163577 == key) {
                mMaxEms = value;
            } else if (-1877911644 == key) {
                mScaleType = value;
            } else if (mState1BgId == key) {
                mState1Bg = value;
            } else if (mState2BgId == key) {
                mState2Bg = value;
            } else {
                return ret;
            }
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean setAttribute(int key, float value) {
        boolean ret = super.setAttribute(key, value);
        if (!ret) {
            if (-1003668786 == key) {
                // The value is rounded before dp conversion, e.g. 13.6 becomes 14 dp.
                mTextSize = Utils.dp2px(Math.round(value));
            } else if (-667362093 == key) {
                mLineSpaceMultipiler = value;
            } else if (-515807685 == key) {
                mLineHeight = Utils.dp2px(value);
            } else if (-1118334530 == key) {
                mLineSpaceExtra = value;
            } else if (506010071 == key) {
                mSupportHtmlStyle = value > 0f ? true : false;
            } else {
                return false;
            }
            ret = true;
        }
        return ret;
    }

    public void setText(ADItemData item) {
        // A null item returns early and leaves the current text and background unchanged.
        if (item == null) {
            return;
        }
        // The item is stored before the context checks, so it is kept even when no view context is
        // available.
        mAdItemData = item;
        if (mContext == null) {
            return;
        }
        Context context = mContext.forViewConstruction();
        if (context == null) {
            return;
        }

        // Codes 1 to 4 select the detail, open, download and appointment labels; any other code
        // leaves the text empty.
        int btnCode = AdItemDataUtil.getBtnCode(context, item);
        String text = "";
        if (btnCode == 1) {
            text = mDetail;
        } else if (btnCode == 2) {
            text = mOpen;
        } else if (btnCode == 3) {
            // For code 3, the install text from the ad config is used when AdItemDataUtil.isVivo
            // accepts the config and the text is not empty.
            AdConfig adConfig = item.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    String installText = adConfig.getInstallText();
                    if (!TextUtils.isEmpty(installText)) {
                        text = installText;
                    }
                }
            }
            // When no install text was taken, the download label is used.
            if (com.libra.TextUtils.isEmpty(text)) {
                text = mDownload;
            }
        } else if (btnCode == 4) {
            text = mAppointment;
        }
        // Kept in mText so a later onParseValueFinished shows the same label again.
        mText = text;

        // Copied into final locals so the image listener below uses the values from this call.
        final String state1BgImg = mState1BgImg;
        // A state colour of 0 falls back to a colour parsed from a decoded string.
        final int fStateBg = mState1Bg == 0 ? ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 77)) : mState1Bg;
        if (com.libra.TextUtils.isEmpty(state1BgImg)) {
            mInstallView.setTvBg(fStateBg);
        } else {
            // The image loads asynchronously: the text is set right away, and the background is
            // set when the load succeeds, or the colour is set if it fails.
            VivoImageloader.get().loadImage(state1BgImg, new SimpleImageLoadLoadListener() {
                @Override
                public void onFail(VivoAdError vivoAdError) {
                    mInstallView.setTvBg(fStateBg);
                }

                @Override
                public void onSuccess(String imageId, Bitmap bitmap) {
                    super.onSuccess(imageId, bitmap);
                    // The colour background is cleared before the picture is set, so the picture
                    // shows.
                    mInstallView.setTvBg(0);
                    mInstallView.setPicBg(bitmap);
                }

                @Override
                public void onSuccess(String imageId, byte[] bytes, File outFile) {
                    super.onSuccess(imageId, bytes, outFile);
                    mInstallView.setTvBg(0);
                    mInstallView.setPicBg(bytes, outFile);
                }
            });
        }
        setRealText(text);
    }

    public void setRealText(String text) {
        CharSequence finalText = text;
        // Html.fromHtml turns markup into styled spans; without the flag the text is shown as
        // written.
        if (mSupportHtmlStyle) {
            finalText = Html.fromHtml(text);
        }
        if (!Float.isNaN(mLineHeight)) {
            if (mSpannableStringBuilder == null) {
                mSpannableStringBuilder = new NativeText.VVLineHeightSpannableStringBuilder();
            }
            // The line height is scaled by the template factor, just as the size values are.
            mSpannableStringBuilder.setContent(finalText, mLineHeight * mScaleFactor);
            mInstallView.setText(mSpannableStringBuilder);
        } else {
            mInstallView.setText(finalText);
        }
    }

    public static class Builder implements IBuilder {
        /**
         * Fixed id for this view type.
         */
        public static final int VIEW_ID = 8007;

        @Override
        public ViewBase build(VafContext context, ViewCache viewCache) {
            return new NInstall(context, viewCache);
        }
    }
}
