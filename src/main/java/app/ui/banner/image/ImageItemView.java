/*
 * An abstract overlay view that shows one ad creative, trying three sources in order: a ready-made
 * content view, a bitmap the request already holds, or an image loaded from a source string. Each
 * path that attaches something sets animating. Once animating is set, bindContent or the
 * image-load callback binds pendingRequest's built holder with bindItem and then calls setLabel.
 * setLabel updates the ad slot's state and passes the view to the ViewHost or, when there is none,
 * to AdManager2. A missing or failed image is reported through the slot: reportError when its id
 * is not -1, otherwise the static reportEvent.
 */
package app.ui.banner.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zf.mrzl.vivo.R;

import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.base.lib.util.text.StringDecoder;
import app.ads.control.AdSlot2;
import app.ads.control.AdManager2;
import app.ads.control.ViewHost;
import ads.video.overlay.AdLayoutHelper;
import app.ui.banner.view.AdRequest;
import ads.video.overlay.VideoAdViewConfig;
import app.ads.base.common.image.ImageLoader;
import app.config.asset.Logger;

public abstract class ImageItemView extends OverlayView {

    public ImageItemView(@NonNull Context context, VideoAdViewConfig ad) {
        this(context, null, ad);
    }

    public ImageItemView(
            @NonNull Context context, @Nullable AttributeSet attrs, VideoAdViewConfig ad) {
        this(context, attrs,0, ad);
    }

    public ImageItemView(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr, VideoAdViewConfig ad) {
        super(context, attrs, defStyleAttr, ad);
        // When isReady() is true, showing starts during construction with a null host, so any
        // later setLabel call from that path goes to AdManager2.
        if(isReady()){
            showContent(null);
        }
    }

    /**
     * Returns the first non-empty tracker, so for the list ["", "a"] it returns "a". If the
     * tracker list is null, empty or all blank, it returns the request's URL. With no request it
     * returns null.
     */
    public String getSourceText(){
        if(request != null){
            List<String> sources = request.getTrackers();
            if(sources != null && sources.size() > 0){
                for(String s: sources){
                    if(!TextUtils.isEmpty(s)) {
                        return s;
                    }
                }
            }
            // no usable entry in the list: fall back to the single source name
            return request.getUrl();
        }
        return null;
    }

    public int getDelayMillis(AdSlot2 ad){
        // A negative stored value falls back to 1000 ms, so -5 gives 1000. Zero and positive
        // values are returned unchanged.
        final int sou = ad.getInt(StringDecoder.decode(new byte[]{}, 146));
        if(sou < 0){
            return 1000;
        }
        return sou;
    }

    public ImageView createImageView(Context context, Bitmap bitmap){
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view and trims the overflow instead of letterboxing. Without a
        // bitmap, the view shows a solid background color parsed from a decoded string.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(StringDecoder.decode(new byte[]{}, 227));
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }else{
            imageView.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
        }
        return imageView;
    }

    @Override
    public void showContent(ViewHost config) {
        final View cv = request.getContentView();
        if(cv != null){
            // A View can have only one parent, so attaching a view that is still inside another
            // ViewGroup would throw. Detaching it first lets the same content view be shown again.
            if(cv.getParent() != null){
                ((ViewGroup)cv.getParent()).removeView(cv);
            }
            animating = true;
            attachView(cv);
        }else {
            final String imageUrl = getSourceText();
            // A bitmap cached by an earlier load is drawn directly. In this branch binding and
            // labelling are left to bindContent, which acts only once animating is true.
            if (request.getImage() != null) {
                animating = true;
                applyBitmap(request.getImage());
            } else {
                // With no source string there is nothing to load, so the failure is reported and
                // the method returns without touching animating.
                if (TextUtils.isEmpty(imageUrl)) {
                    int cachePosition = adSlot.getId();
                    if (cachePosition != -1) {
                        adSlot.reportError(EncryptedStrings.decode(new byte[]{}, 167),
                                EncryptedStrings.decode(new byte[]{}, 69), "", "");
                    }else {
                        AdSlot2.reportEvent(
                                adSlot.getValue(EncryptedStrings.decode(new byte[]{}, 189)),
                                AdSlot2.AdSlotKeys.KEY_SOURCE, adSlot.getAdId());
                    }
                    return;
                }
                loadBitmap(
                        imageUrl,
                        new ImageLoader.ImageLoadListener() {
                            @Override
                            public void onLoaded(String path, Bitmap bitmap) {
                                // When adSlot is null the callback only logs a warning, so nothing
                                // is reported, drawn or labelled.
                                if (adSlot == null) {
                                    Logger.w(EncryptedStrings.decode(new byte[]{}, 65),
                                            EncryptedStrings.decode(new byte[]{}, 42));
                                    return;
                                }
                                if (bitmap == null) {
                                    adSlot.reportError(EncryptedStrings.decode(new byte[]{}, 120),
                                            StringDecoder.decode(new byte[]{}, 189), "", "");
                                    return;
                                }
                                // Android cannot draw a recycled bitmap, so this case is reported
                                // as an error instead of being applied.
                                if (bitmap.isRecycled()) {
                                    adSlot.reportError(EncryptedStrings.decode(new byte[]{}, 79),
                                            EncryptedStrings.decode(new byte[]{}, 235), "", "");
                                    return;
                                }
                                // Storing the bitmap on the request means a later showContent call
                                // takes the getImage branch instead of loading again.
                                request.setImage(bitmap);
                                animating = true;
                                applyBitmap(bitmap);

                                // Follows the same bind-then-label order as bindContent, because
                                // no separate bindContent call is made after an asynchronous load.
                                if(pendingRequest != null){

                                    bindItem(pendingRequest.build());
                                }
                                setLabel(config,getTitle());
                            }

                            @Override
                            public void onFailed(String path, String error) {
                                if (adSlot == null) {
                                    Logger.w(StringDecoder.decode(new byte[]{}, 153),
                                            StringDecoder.decode(new byte[]{}, 102));
                                    return;
                                }
                                int cachePosition = adSlot.getId();
                                if (cachePosition != -1) {
                                    adSlot.reportError(EncryptedStrings.decode(new byte[]{}, 213), error, "", "");
                                }else {
                                    AdSlot2.reportEvent(
                                            adSlot.getValue(EncryptedStrings.decode(new byte[]{}, 112)),
                                            AdSlot2.AdSlotKeys.KEY_SOURCE, adSlot.getAdId());
                                }
                            }
                        });
            }
        }
    }

    public void loadBitmap(String url, ImageLoader.ImageLoadListener callback){
        // Whether the callback runs synchronously and on which thread depends on the ImageLoader
        // singleton.
        ImageLoader.getInstance().load(getContext(), url, callback);
    }

    @Override
    public void bindContent(ViewHost config) {
        // Does nothing until content has been attached, which keeps the slot from being marked as
        // shown before anything is visible.
        if(animating) {
            if(pendingRequest != null){

                bindItem(pendingRequest.build());
            }
            setLabel(config,getTitle());
        }
    }


    public void loadPlaceholder(TextView textView){
        // Installs an AdRequest.Listener that overrides none of its methods.
        request.setListener(new AdRequest.Listener(){});
    }

    @Override
    public void bindItem(AdLayoutHelper nativeViewHolder) {
        // The two layout steps sit in separate try blocks so that a failure in the first, such as
        // a ClassCastException when the action view's params are not FrameLayout.LayoutParams,
        // still lets the second run. Each failure is only logged.
        try {
            request.layoutWithListener(
                    nativeViewHolder,
                    children,
                    (FrameLayout.LayoutParams) nativeViewHolder.getActionView().getLayoutParams());
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 15),
                    StringDecoder.decode(new byte[]{}, 205), e);
        }

        try {
            request.layoutInViewGroup(
                    (ViewGroup) nativeViewHolder.getActionView(),
                    children,
                    nativeViewHolder.getActionView().getLayoutParams());
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 129),
                    EncryptedStrings.decode(new byte[]{}, 61), e);
        }

    }

    @Override
    public void setLabel(ViewHost config, String point) {
        // ads status
        if (adSlot != null) {
            // Prepares the slot and marks it shown before reporting or advancing.
            adSlot.prepare();
            adSlot.markShown();
            final int position = adSlot.getId();

            // An id of -1 is reported through the static reportEvent with KEY_ERROR, and the slot
            // is not advanced.
            if (position == -1) {
                AdSlot2.reportEvent(
                        adSlot.getValue(StringDecoder.decode(new byte[]{}, 125)),
                        AdSlot2.AdSlotKeys.KEY_ERROR,
                        adSlot.getAdId());
            } else {
                // equalsIgnoreCase is called on the decoded string, so a null slot value simply
                // yields false. If either of the two flags matches, the slot keeps its current
                // position; otherwise advance() is called.
                boolean keepDisplay =
                        StringDecoder.decode(new byte[]{}, 53).equalsIgnoreCase(
                                adSlot.getValue(StringDecoder.decode(new byte[]{}, 29)));
                keepDisplay =
                        keepDisplay
                                || StringDecoder.decode(new byte[]{}, 172).equalsIgnoreCase(
                                adSlot.getValue(StringDecoder.decode(new byte[]{}, 8)));
                if (!keepDisplay) {
                    adSlot.advance();
                }
            }
        }
        // With a host, the host receives this view and the label. Otherwise AdManager2 shows it.
        // Any exception is logged and not rethrown.
        try {
            if (config != null) {
                config.onViewAction(this, point);
            } else {
                AdManager2.getInstance().show(this, point);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 163),
                    EncryptedStrings.decode(new byte[]{}, 96), e);
        }
    }

    public void addSourceViews(LinearLayout textLayout) {
        if (request == null) {
            return;
        }
        final Context context = getContext();

        final String content = request.getDescription();
        // The description label is added only when the description is non-empty. It is small white
        // centered text with 5dp horizontal padding.
        if (!TextUtils.isEmpty(content)) {
            TextView mTvDescription = new TextView(getContext());
            mTvDescription.setId(R.id.tv_source);
            mTvDescription.setBackgroundColor(
                    Color.parseColor(StringDecoder.decode(new byte[]{}, 84)));
            mTvDescription.setText(request.getDescription());
            mTvDescription.setPadding(
                    app.http.request.widget.text.StringDecoder.dpToPx(context, 5f), 0, app.http.request.widget.text.StringDecoder.dpToPx(context, 5f), 0);
            mTvDescription.setGravity(Gravity.CENTER);
            mTvDescription.setTextColor(Color.WHITE);
            mTvDescription.setTextSize(10f);
            mTvDescription.setText(request.getDescription());
            textLayout.addView(
                    mTvDescription,
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // The icon has a fixed height of 15dp and a default width of 30dp.
        int price_image_height = app.http.request.widget.text.StringDecoder.dpToPx(context, 15f);
        int width = app.http.request.widget.text.StringDecoder.dpToPx(context, 30f);
        ImageView price_image = new ImageView(getContext());
        if (request.getIcon() != null) {
            // keep the icon's aspect ratio at the fixed height
            width =
                    request.getIcon().getWidth()
                            * price_image_height
                            / request.getIcon().getHeight();
            price_image.setImageBitmap(request.getIcon());
        } else {
            // Without an icon a bundled drawable is used, and the width stays at 30dp.
            price_image.setImageResource(R.drawable.a55);
        }
        price_image.setId(R.id.few);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(width, app.http.request.widget.text.StringDecoder.dpToPx(context, 15f));
        // A 10dp left margin separates the icon from the description label before it.
        layoutParams.leftMargin = app.http.request.widget.text.StringDecoder.dpToPx(context, 10f);
        textLayout.addView(price_image, layoutParams);

    }
}
