/*
 * Builds a native ad card on top of ImageItemView. clearChildren inflates the card layout and a
 * separate title bar, binds the title, description and button views into a NativeViewHolder stored
 * in pendingRequest, fills them from request and adds the card to this view. applyBitmap then
 * stacks the ad image into the aspect-ratio container, either from the given bitmap or from a URL
 * loaded asynchronously through addImageLayers, with an overlay drawable on top. imageRenderBmp
 * holds the rendered bitmap until dismiss recycles it. clearChildren has to run before applyBitmap
 * or attachView, because those use adChoiceContainer and cardImage, which clearChildren assigns.
 */
package app.ads.nativecard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.ratiolayout.AspectRatioFrameLayout;
import com.zf.mrzl.vivo.R;

import app.ads.base.common.image.ImageLoader;
import app.config.asset.Logger;
import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdViewConfig;
import app.ui.banner.image.ImageItemView;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.StringDecoder;

public class BannerCardView extends ImageItemView {
    private static final String TAG = BannerCardView.class.getSimpleName();
    private View rootContainer;
    private ImageView iconView;
    private ImageView cardImage;
    private View.OnClickListener customCloseRectProvider;
    private AspectRatioFrameLayout adChoiceContainer;
    private RelativeLayout titleBar;
    private Bitmap imageRenderBmp;

    public BannerCardView(@NonNull Context context, VideoAdViewConfig adViewConfig) {
        super(context, adViewConfig);
    }

    /**
     * Returns the title bar inflated in clearChildren, or null before that runs. This class never
     * adds it to its own layout, so the caller decides where it goes.
     */
    public RelativeLayout getContainer() {
        return titleBar;
    }

    @Override
    public String getTitle() {
        // Returns a fixed string from EncryptedStrings that does not depend on request.getTitle().
        return EncryptedStrings.decryptString(new byte[]{}, 123);
    }

    /**
     * With a bitmap, stacks a center-cropped image and a full-size overlay drawable. Without one,
     * treats getSourceText() as an image URL: the empty image view and the overlay are added at
     * once and the image is filled in when loading ends. With no URL, only a background color is
     * set.
     */
    private void addImageLayers(AspectRatioFrameLayout container, Bitmap bitmap) {
        if (bitmap != null) {
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new FrameLayout.LayoutParams(-1, -1));

            ImageView overlay = new ImageView(getContext());
            overlay.setScaleType(ImageView.ScaleType.FIT_XY);
            overlay.setImageResource(com.zf.mrzl.vivo.R.drawable.zgi);
            container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getSourceText();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                params.gravity = Gravity.CENTER;
                container.addView(imageView, params);

                ImageView overlay = new ImageView(getContext());
                overlay.setScaleType(ImageView.ScaleType.FIT_XY);
                overlay.setImageResource(com.zf.mrzl.vivo.R.drawable.zgi);
                container.addView(overlay, new FrameLayout.LayoutParams(-1, -1));

                // Both callbacks first check adSlot and only log if it is null, so a slot that is
                // gone leaves the views untouched. A null bitmap or a failed load sets a
                // background color instead of an image.
                loadBitmap(imageUrl, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoaded(String src, Bitmap loadedBitmap) {
                        if (BannerCardView.this.adSlot == null) {
                            Logger.logError(EncryptedStrings.decryptString(new byte[]{}, 164), StringDecoder.decryptString(new byte[]{}, 20));
                            return;
                        } else if (loadedBitmap == null) {
                            Logger.logDebug(BannerCardView.TAG, EncryptedStrings.decryptString(new byte[]{}, 57));
                            container.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 233)));
                            return;
                        } else {
                            Logger.logDebug(BannerCardView.TAG, EncryptedStrings.decryptString(new byte[]{}, 16));
                            // Stored in imageRenderBmp so that dismiss can recycle it later.
                            BannerCardView.this.imageRenderBmp = loadedBitmap;
                            imageView.setImageBitmap(BannerCardView.this.imageRenderBmp);
                            return;
                        }
                    }

                    @Override
                    public void onFailed(String src, String reason) {
                        if (BannerCardView.this.adSlot == null) {
                            Logger.logError(StringDecoder.decryptString(new byte[]{}, 162), EncryptedStrings.decryptString(new byte[]{}, 126));
                            return;
                        } else {
                            Logger.logDebug(BannerCardView.TAG, StringDecoder.decryptString(new byte[]{}, 240) + reason);
                            container.setBackgroundColor(Color.parseColor(StringDecoder.decryptString(new byte[]{}, 196)));
                            return;
                        }
                    }
                });
            } else {
                container.setBackgroundColor(Color.parseColor(EncryptedStrings.decryptString(new byte[]{}, 115)));
            }
        }

        Logger.logDebug(TAG, EncryptedStrings.decryptString(new byte[]{}, 16));
    }

    @Override
    public void dismiss() {
        Logger.logError(TAG, StringDecoder.decryptString(new byte[]{}, 122) + adSlot.getLabel());
        super.dismiss();
        // Runs after the parent's dismiss. Only the bitmap held in imageRenderBmp is recycled, and
        // the field is cleared, so a second dismiss skips this block.
        if (this.imageRenderBmp != null && !this.imageRenderBmp.isRecycled()) {
            this.imageRenderBmp.recycle();
            this.imageRenderBmp = null;
        }
    }

    /**
     * Sends the bitmap to three places: a FIT_CENTER view tagged with an id, the title bar's
     * cardImage, and an RGB_565 mutable copy passed to addImageLayers.
     */
    @Override
    public void applyBitmap(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(com.zf.mrzl.vivo.R.id.e0_);
        cardImage.setImageBitmap(bitmap);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        params.gravity = Gravity.CENTER;

        // Small bitmaps are shown at their own size instead of being stretched
        if (bitmapWidth < 150.0f || bitmapHeight < 150.0f) {
            // For a 120x300 bitmap the width test alone matches, so the view is laid out at
            // exactly 120x300 pixels, centered. A 200x200 bitmap keeps match-parent in both
            // directions.
            params.width = bitmapWidth;
            params.height = bitmapHeight;
        }

        // The copy, not the caller's bitmap, is what dismiss later recycles. If copy returns null,
        // addImageLayers takes its URL branch instead.
        this.imageRenderBmp = bitmap.copy(Bitmap.Config.RGB_565, true);
        addImageLayers(adChoiceContainer, this.imageRenderBmp);
        // Added after addImageLayers, so this view is stacked above the cropped image and the
        // overlay.
        adChoiceContainer.addView(imageView, params);
    }

    @Override
    public void clearChildren() {
        // Rebuilds the card from new inflations each time it is called, replacing the earlier
        // root, container and title bar references.
        rootContainer = View.inflate(getContext(), com.zf.mrzl.vivo.R.layout.wm, null);

        AdLayoutHelper.NativeViewHolder viewHolder = new AdLayoutHelper.NativeViewHolder(rootContainer);
        viewHolder.bindContainer(R.id.eqc);
        // pendingRequest keeps the holder, and the later bind calls use the title bar's view ids.
        this.pendingRequest = viewHolder;

        adChoiceContainer = rootContainer.findViewById(com.zf.mrzl.vivo.R.id.eqc);
        iconView = rootContainer.findViewById(R.id.fta);

        titleBar = (RelativeLayout) View.inflate(getContext(), com.zf.mrzl.vivo.R.layout.jaz, null);

        TextView titleView = titleBar.findViewById(R.id.tv_tittle);
        cardImage = titleBar.findViewById(R.id.iio);
        pendingRequest.bindTitle(com.zf.mrzl.vivo.R.id.tv_tittle);
        TextView descView = titleBar.findViewById(com.zf.mrzl.vivo.R.id.tv_desc);
        pendingRequest.bindDesc(com.zf.mrzl.vivo.R.id.tv_desc);
        TextView btnView = titleBar.findViewById(com.zf.mrzl.vivo.R.id.tv_btn);
        pendingRequest.bindButton(com.zf.mrzl.vivo.R.id.tv_btn);
        pendingRequest.bindContainer(com.zf.mrzl.vivo.R.id.eqc);

        titleView.setText(request.getTitle());
        descView.setText(request.getDescription());
        btnView.setText(request.getButtonText());
        // Only the three text views go into children. The icon and the image container are not
        // added.
        children.add(titleView);
        children.add(descView);
        children.add(btnView);

        // The icon view keeps its layout default when the request has no icon.
        if (request.getIcon() != null) {
            iconView.setImageBitmap(request.getIcon());
        }

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        layoutParams.gravity = Gravity.CENTER;
        addView(rootContainer, layoutParams);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void attachView(View view) {
        // The attached view fills the ad container and sits above anything applyBitmap added. A
        // non-empty hint is loaded by Glide into cardImage, replacing the bitmap applyBitmap put
        // there.
        adChoiceContainer.addView(view, new FrameLayout.LayoutParams(-1, -1));
        if (!TextUtils.isEmpty(request.getHint())) {
            Glide.with(view.getContext()).load(request.getHint()).into(cardImage);
        }
    }
}
