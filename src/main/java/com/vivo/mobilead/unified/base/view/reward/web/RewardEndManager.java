/*
 * Drives the end-of-video screen of a dynamic reward ad, which shows either a native end card or
 * an embedded web page. attach() looks up the template's child views by name and keeps them in
 * fields. setData() stores the ad and may start blurring its preview image in the background. The
 * render methods then fill the views from that ad data, and showEndCard() or showWeb() switches
 * between the two screens. Calls that forward to the web view or render into views do nothing when
 * attach() found no matching view, so they are quietly dropped if made before attach().
 */
package com.vivo.mobilead.unified.base.view.reward.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.Video;
import com.tmall.wireless.vaf.virtualview.core.ViewBase;
import com.tmall.wireless.vaf.virtualview.core.ViewBaseFork;
import com.tmall.wireless.vaf.virtualview.view.image.NativeImage;
import com.vivo.advv.vaf.virtualview.view.text.NativeText;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.Fastblur;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.EncryptedStrings;

public class RewardEndManager {
    public static final String TAG = null;
    private Context mContext;
    public NativeText mClose2NText;
    private ADItemData mAdItemData;
    private String sourceAppend;
    private ViewBase mEndLay;
    private ViewBase mEndCardLay;
    private NWeb mNWeb;
    private boolean mIsInteract;
    private boolean mSmartH5;
    private int interfaceVersion;
    private int renderType;

    private NativeText mTagText2NText;
    private NativeImage mTag2Image;

    private NInstall mAdBtn2;
    private BackUrlInfo backUrlInfo;
    private String adReportType;

    //rating
    private NativeText mDownloadNum2NText;
    /**
     * Set only by the blur callback in fastBlurInner; showEndCard() prefers it as the card
     * background when it exists and is not recycled.
     */
    private Bitmap blurBitmapGlobal;
    private NRating mRating2;
    private NativeText mRatingNum2NText;
    private NativeImage mdownloadIcon2NImage;
    private ViewBase mRatingDivider2ViewBase;


    public RewardEndManager(Context context) {
        this.mContext = context;
    }

    /**
     * Blurs only when the ad has app info with a non-zero direction and the bitmap's shape does
     * not match the screen. A landscape screen needs width > height and a portrait screen needs
     * width < height, so a square bitmap counts as a mismatch either way. Example: a 1280x720
     * image on a portrait screen has width > height, so it gets blurred. Needs mAdItemData to be
     * set, since it is dereferenced without a check.
     */
    private void fastBlurInner(final Bitmap bitmap){
        if (null != bitmap && !bitmap.isRecycled()) {
            // blur only when the image orientation does not match the screen orientation
            if (null != mAdItemData.getNormalAppInfo() &&
                    mAdItemData.getNormalAppInfo().getDirection() != 0  &&
                    !((DeviceInfo.isLandscape(mContext) ?
                    (bitmap.getWidth() > bitmap.getHeight() ? true : false) :
                    (bitmap.getWidth() < bitmap.getHeight() ? true : false)))) {
                Fastblur.fastBlur(bitmap, 1f, 20, new Fastblur.FastBlurListener() {
                    @Override
                    public void onError() {
                        VADLog.e(EncryptedStrings.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 214));
                    }

                    @Override
                    public void onReady(Bitmap blurBitmap) {
                        // The blur finishes asynchronously, so the result is dropped if the
                        // hosting Activity is already finishing; a non-Activity context never
                        // counts as finishing.
                        if (!isFinish(mContext)){
                            if (null != blurBitmap && !blurBitmap.isRecycled()) {
                                blurBitmapGlobal = blurBitmap;
                            }
                        }
                    }
                });
            }
        }
    }

    private boolean isFinish(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing();
        }
        return false;
    }

    private void preLoadFastBlur() {
        // A blurred background is only prepared when the ad has no render HTML.
        if (TextUtils.isEmpty(mAdItemData.getRenderHtml())) {
            preLoadFastBlurImg(mAdItemData);
        }
    }

    private void preLoadFastBlurImg(ADItemData mAdItemData) {
        int adStyle = mAdItemData.getAdStyle();
        Video video = mAdItemData.getVideo();
        if (video == null) {
            return;
        }
        final String imageUrl = video.getPreviewImgUrl();
        // Only ad styles 2, 8 and 12 get a blurred background; every other style returns here
        // without loading anything.
        if (adStyle != 2 && adStyle != 8 && adStyle != 12) {
            return;
        }

        // The switch picks the image loader, which delivers the bitmap through a callback, or a
        // direct synchronous lookup in MaterialHelper's cache, which may return null;
        // fastBlurInner ignores a null bitmap.
        if (mAdItemData.getImageLoaderSwitch()) {
            VivoImageloader.get().loadImage(imageUrl, new SimpleImageLoadLoadListener(){
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    fastBlurInner(bitmap);
                }
            });
        } else {
            fastBlurInner(MaterialHelper.from().getBitmap(imageUrl));
        }
    }

    /**
     * Must run before the render, show and forwarding methods, because it fills the view fields
     * they use. Every lookup is checked with instanceof or null, so a template that lacks a view
     * just leaves that field null.
     */
    public void attach(final DynamicRewardAdView rewardAdView, ViewBase parentViewBase) {
        if (parentViewBase == null) {
            return;
        }
        //endcard
        mEndLay = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 230));
        mEndCardLay = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 232));
        if (mEndLay != null) {
            // Both layouts start at visibility 0 here; showEndCard() and showWeb() later switch
            // them to 1 or 2.
            mEndLay.setVisibility(0);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(0);
        }

        ViewBase webViewBase = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 30));
        if (webViewBase instanceof NWeb) {
            mNWeb = (NWeb) webViewBase;
        }

        //右下角移除
        ViewBase  parentEndCardLay = parentViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 251));
        // The tag text and tag image are searched for only inside this nested layout, not the
        // whole tree; another view in it is set to 2, the value hide() gives the end layout.
        if (parentEndCardLay != null) {
            ViewBase  ParentRightBottomViewBase = parentEndCardLay.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 106));
            if (ParentRightBottomViewBase instanceof NativeText) {
                mTagText2NText = (NativeText) ParentRightBottomViewBase;
            }
            ViewBase imageViewBase  = parentEndCardLay.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 205));
            if (imageViewBase instanceof NativeImage){
                mTag2Image = (NativeImage) imageViewBase;
            }
            ViewBase RightBottomAdHintTextNImage = parentEndCardLay.findViewBaseByName(StringDecoder.decode(new byte[]{}, 204));
            if (RightBottomAdHintTextNImage != null) {
                RightBottomAdHintTextNImage.setVisibility(2);
            }
        }

        //关闭按钮
        ViewBase closeViewBase = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 172));
        if (closeViewBase instanceof NativeText) {
            final NativeText close2NText = (NativeText) closeViewBase;
            mClose2NText = close2NText;
            //原android控件
            final View closeNInstallView = close2NText.getNativeView();
            if (closeNInstallView != null) {
                // The touch listener is set on the underlying Android view, so it sees raw touch
                // events.
                closeNInstallView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // Clickability is read again on each event, so the close view becomes
                        // active as soon as either flag turns true.
                        boolean isClickable = close2NText.isClickable() || close2NText.isClick2();
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (isClickable) {
                                // Consuming ACTION_DOWN is what lets Android deliver the matching
                                // ACTION_UP to this listener; returning false here would mean
                                // endClose() never fires.
                                return true;
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            if (isClickable) {
                                if(rewardAdView != null){
                                    // Closing happens on ACTION_UP, not on DOWN; the other actions
                                    // and taps made while the view is not clickable fall through
                                    // and return false.
                                    rewardAdView.endClose();
                                }
                                return true;
                            }
                        }
                        return false;
                    }
                });
            }

            // Default text is applied only when the template left the close text empty.
            if (com.libra.TextUtils.isEmpty(close2NText.getText())) {
                close2NText.setText(EncryptedStrings.decode(new byte[]{}, 214));
            }
        }

        ViewBase installBtnViewBase = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 98));
        if (installBtnViewBase instanceof NInstall) {
            mAdBtn2 = (NInstall) installBtnViewBase;
        }

        ViewBase mRatingViewBase = parentViewBase.findViewBaseByName(EncryptedStrings.decode(new byte[]{}, 132));
        if (mRatingViewBase instanceof NRating) {
            mRating2 = (NRating) mRatingViewBase;
        }

        ViewBase mRatingNumViewBase = parentViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 170));
        if (mRatingNumViewBase instanceof NativeText) {
            mRatingNum2NText = (NativeText) mRatingNumViewBase;
        }

        ViewBase mDownloadNumViewBase = parentViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 38));
        if (mDownloadNumViewBase instanceof NativeText) {
            mDownloadNum2NText = (NativeText) mDownloadNumViewBase;
        }

        ViewBase mdownloadIconViewBase = parentViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 192));
        if(mdownloadIconViewBase instanceof  NativeImage){
            mdownloadIcon2NImage = (NativeImage) mdownloadIconViewBase;
        }

        mRatingDivider2ViewBase = parentViewBase.findViewBaseByName(StringDecoder.decode(new byte[]{}, 167));
    }

    public void destroy() {
        if (mNWeb != null) {
            mNWeb.destroy();
        }
    }

    public void hide(){
        if(mEndLay != null){
            mEndLay.setVisibility(2);
        }
    }

    public void hideClose() {
        if(mClose2NText!=null){
            mClose2NText.setVisibility(1);
        }
    }

    public boolean isCloseShown() {
        // Reports true only when the visibility is exactly 1, the value showClose() sets.
        return mClose2NText != null && mClose2NText.getVisibility() == 1;
    }

    public boolean isEndShown() {
        // True only for visibility 1, the value that showEndCard() and showWeb() both give the end
        // layout.
        return mEndLay != null && mEndLay.getVisibility() == 1;
    }

    public void pause() {
        if (mNWeb != null) {
            mNWeb.pause();
        }
    }

    public void renderAdBtn() {
        if (mAdBtn2 != null) {
            // The install button gets its text from the whole ad object, so setData() must have
            // run first; otherwise a null ad is passed.
            mAdBtn2.setText(mAdItemData);
        }
    }

    /**
     * The parameter shadows the context field; the drawable for the download icon is loaded from
     * this one. With app info present, the fields are filled. Without it, the rating, rating
     * number, divider, download count and icon are all set to 2.
     */
    public void renderRatingAndDownloadNum(Context mContext) {
        if (mAdItemData == null) {
            return;
        }
        float rate = 4;
        NormalAppInfo normalAppInfo = mAdItemData.getNormalAppInfo();
        if (normalAppInfo != null) {
            rate = 4;
            if (normalAppInfo != null) {
                rate = normalAppInfo.getScore();
                // The score is clamped to the range 4 to 5: 3.2 becomes 4, 5.6 becomes 5, and 4.3
                // stays 4.3.
                rate = rate < 4 ? 4 : (rate > 5 ? 5 : rate); // 保底4.0，最高5.0
            }

            if (mRating2 != null) {
                mRating2.setRating(rate);
            }

            // The rating number text, the download count and the icon are filled only when the
            // template left them empty, so values from the template win. The star rating itself is
            // always set.
            if (mRatingNum2NText != null && com.libra.TextUtils.isEmpty(mRatingNum2NText.getText())) {
                mRatingNum2NText.setText(rate + "");
            }

            if (mDownloadNum2NText != null && com.libra.TextUtils.isEmpty(mDownloadNum2NText.getText())) {
                String downloadNum = normalAppInfo.getDownloadCount();
                if (!com.libra.TextUtils.isEmpty(downloadNum)) {
                    // The download count gets a suffix, and it is only added when the app info
                    // supplies a non-empty count.
                    mDownloadNum2NText.setText(downloadNum + EncryptedStrings.decode(new byte[]{}, 104));
                }
            }
            if(mdownloadIcon2NImage != null && com.libra.TextUtils.isEmpty(mdownloadIcon2NImage.getSrc())){
                Drawable downIcon = AssetsTool.getDrawable(mContext,StringDecoder.decode(new byte[]{}, 1));
                mdownloadIcon2NImage.setImageDrawable(downIcon,true);
            }
        }else{
            if (mRating2 != null) {
                mRating2.setVisibility(2);
            }

            if (mRatingNum2NText != null) {
                mRatingNum2NText.setVisibility(2);
            }
            if (mRatingDivider2ViewBase != null) {
                mRatingDivider2ViewBase.setVisibility(2);
            }

            if (mDownloadNum2NText != null) {
                mDownloadNum2NText.setVisibility(2);
            }
            if(mdownloadIcon2NImage != null){
                mdownloadIcon2NImage.setVisibility(2);
            }
        }
    }

    public void renderTag(String tag, Bitmap tagBitmap) {
        // Without a tag bitmap the tag image is set to 2 instead of being left with old content.
        // The tag text is replaced only by a non-empty string.
        if (tagBitmap != null) {
            if (mTag2Image != null) {
                mTag2Image.setBitmap(tagBitmap);
            }
        }else{
            if(mTag2Image != null) {
                mTag2Image.setVisibility(2);
            }
        }
        if (mTagText2NText != null) {
            if(!TextUtils.isEmpty(tag)){
                mTagText2NText.setText(tag);
            }
        }
    }

    public void renderWeb() {
        if (mNWeb != null) {
            // Passes along the values saved by setData(), so it must follow that call; before it
            // they are null or 0.
            mNWeb.setData(mAdItemData, sourceAppend, backUrlInfo, interfaceVersion, renderType);
        }
    }

    public void resume() {
        if (mNWeb != null) {
            mNWeb.resume();
        }
    }

    /**
     * Also starts the background blur preload, so a blurred image may be ready by the time
     * showEndCard() runs. itemData must not be null, because getAdReportType() is called on it.
     */
    public void setData(ADItemData itemData, String sourceAppend, BackUrlInfo backUrlInfo,int interfaceVersion,int renderType) {
        mAdItemData = itemData;
        this.mAdItemData = itemData;
        this.backUrlInfo = backUrlInfo;
        this.sourceAppend = sourceAppend;
        this.adReportType = itemData.getAdReportType();
        this.interfaceVersion = interfaceVersion;
        this.renderType = renderType;
        preLoadFastBlur();
    }

    public void setFrom(int from) {
        if (mNWeb != null) {
            mNWeb.setFrom(from);
        }
    }

    public void setInteract(boolean isInteract) {
        this.mIsInteract = isInteract;
        if (mNWeb != null) {
            mNWeb.setInteract(isInteract);
        }
    }

    public void setMute(boolean isMute) {
        if (mNWeb != null) {
            mNWeb.setMute(isMute);
        }
    }

    public void setRewardWebViewCallback(RewardWebViewCallback rewardWebViewCallback) {
        if (mNWeb != null) {
            mNWeb.setWebCallback(rewardWebViewCallback);
        }
    }

    public void setSmartH5(boolean smartH5) {
        this.mSmartH5 = smartH5;
        if (mNWeb != null) {
            mNWeb.setSmartH5(smartH5);
        }
    }

    public void showClose() {
        if (mClose2NText != null) {
            mClose2NText.setVisibility(1);
        }
    }

    /**
     * Shows the native card and sets the web view to 2. Needs setData() first, since mAdItemData
     * is dereferenced.
     */
    public void showEndCard() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(1);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(2);
        }
        Video video = mAdItemData.getVideo();

        String previewImgUrl = video == null ? "" : video.getPreviewImgUrl();
        final String imageUrl = previewImgUrl;
        Paint bitmapPaint = null;
        Bitmap preViewBitmap;

        // Background sources are tried in order: the blurred preload, then the cached preview
        // image by URL, then a bundled asset bitmap.
        if (blurBitmapGlobal != null && !blurBitmapGlobal.isRecycled()) {
            preViewBitmap = blurBitmapGlobal;
        }else{
            if (TextUtils.isEmpty(imageUrl)) {
                preViewBitmap = null;
            } else {
                preViewBitmap = MaterialHelper.from().getBitmap(imageUrl);
            }
            if(preViewBitmap == null){
                preViewBitmap = AssetsTool.getBitmap(mContext,StringDecoder.decode(new byte[]{}, 238));
            }
        }
        if(preViewBitmap != null) {
            // tile the bitmap when its orientation does not match the screen
            if (DeviceInfo.isLandscape(mContext)) {
                if (preViewBitmap.getHeight() < preViewBitmap.getWidth()) {
                } else {
                    bitmapPaint = new Paint();
                    bitmapPaint.setShader(new BitmapShader(preViewBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            } else {
                if (preViewBitmap.getHeight() > preViewBitmap.getWidth()) {
                } else {
                    bitmapPaint = new Paint();
                    bitmapPaint.setShader(new BitmapShader(preViewBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
                }
            }
            // The background is applied only to the card layout, not to the outer end layout.
            if (mEndCardLay != null) {
                if (bitmapPaint != null) {
                    ViewBaseFork.setShaderPaint(mEndCardLay, bitmapPaint);
                } else {
                    ViewBaseFork.setBackgroundImg(mEndCardLay, preViewBitmap);
                }
            }
        }
    }

    /**
     * Shows the end layout with the card at 2 and the web view at 1, the reverse of showEndCard().
     * The preload flag is cleared and the web view is told its page is now displayed.
     */
    public void showWeb() {
        if (mEndLay != null) {
            mEndLay.setVisibility(1);
        }
        if (mEndCardLay != null) {
            mEndCardLay.setVisibility(2);
        }
        if (mNWeb != null) {
            mNWeb.setVisibility(1);
            mNWeb.setPreloadFlag(0);
            mNWeb.notifyPageDisplay();
        }
    }
}
