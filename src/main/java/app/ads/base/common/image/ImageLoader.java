/*
 * Loads a URL as a bitmap with Glide into a one-off target and reports the outcome to the
 * listener. The URL is passed back on both paths, so a caller can match results to requests.
 */
package app.ads.base.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Loads an ad's image (a native ad's mark) as a bitmap, through Glide.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    public void load(Context context, final String url, final ImageLoadListener listener) {
        // Glide.with(context) ties the request to that context's lifecycle, so neither callback
        // may come if the context ends first.
        Glide.with(context).asBitmap().load(url).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                listener.onLoaded(url, bitmap);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The error text is the URL itself ("null" when the URL is null), not a cause from
                // Glide.
                listener.onFailed(url, String.valueOf(url));
            }

            // Nothing here holds the bitmap, so there is nothing to release when Glide clears the
            // target.
            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    public interface ImageLoadListener {
        void onLoaded(String url, Bitmap bitmap);

        void onFailed(String url, String error);
    }
}
