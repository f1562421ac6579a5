/*
 * Fetches one ad image by URL and hands the result to registered listeners on the UI thread.
 * call() downloads the image through AdHttpExecutor unless MaterialHelper already has it, then
 * reads it back from MaterialHelper as a Bitmap, a File or a byte array. call() only returns an
 * ImageRequestInfo and calls no listener, so the caller must pass the result to a notify method.
 * Each notify method posts one callback per listener and then empties the list.
 */
package com.vivo.mobilead.util.download.image;

import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ImageRequest;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.VADLog;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;

import app.display.cutout.util.StringDecoder;
import app.display.cutout.util.StringDecoder2;

public class ImageRequestCallable implements Callable<ImageRequestInfo> {

    private static final String TAG = null;

    /**
     * Passed to doRequest as the retry count for the one network fetch in call().
     */
    private static final int MARK_LOGO_MAX_RETRY_TIMES = 1;

    public static class Builder {

        private ImageLoadLoadListener imageloadListener;

        /**
         * Read by call() as the address to load and passed back unchanged in every onSuccess
         * callback.
         */
        @NonNull private String imageUrl;

        public Builder(String imgUrl) {
            setImageUrl(imgUrl);
        }

        public Builder setImageloadListener(ImageLoadLoadListener imageloadListener) {
            this.imageloadListener = imageloadListener;
            return this;
        }

        public Builder setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        public ImageRequestCallable build() {
            return new ImageRequestCallable(this);
        }
    }

    public Builder builder;
    /**
     * A listener added after a notify method has run is only called by a later notify call,
     * because each notify empties this list.
     */
    public List<ImageLoadLoadListener> listeners;

    /**
     * The builder's listener, if not null, is the first entry in the list.
     */
    public ImageRequestCallable(Builder builder) {
        this.builder = builder;
        listeners = new Vector<>();
        if (builder.imageloadListener != null) {
            listeners.add(builder.imageloadListener);
        }
    }

    private void runOnUiThread(SafeRunnable runnable) {
        MainHandlerManager.getInstance().runOnUIThread(runnable);
    }

    public void addListener(ImageLoadLoadListener imageloadListener) {
        listeners.add(imageloadListener);
    }

    /**
     * Used for the GIF results in call(): file is set on SDK 28 and above and gifData below it.
     * Each callback keeps its own listener reference, so emptying the list right after posting
     * does not stop callbacks still waiting to run.
     */
    public void notifyAllListener(final byte[] gifData, final File file) {
        try {
            for (final ImageLoadLoadListener next : listeners) {
                if (next != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            next.onSuccess(builder.imageUrl, gifData, file);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            // A failure while walking or clearing the list is logged, and any listeners not yet
            // cleared stay in the list.
            VADLog.e(StringDecoder.decryptString(new byte[]{}, 107), e.getMessage());
        }
    }

    public void notifyAllListener(final Bitmap bmp) {
        try {
            for (final ImageLoadLoadListener next : listeners) {
                if (next != null) {
                    runOnUiThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            next.onSuccess(builder.imageUrl, bmp);
                        }
                    });
                }
            }
            listeners.clear();
        } catch (Exception e) {
            VADLog.e(StringDecoder.decryptString(new byte[]{}, 195), e.getMessage());
        }
    }

    /**
     * Unlike the success variants, this has no catch, so an exception while walking the list
     * reaches the caller and the list is not cleared.
     */
    public void notifyErrorListener(final VivoAdError dataLoadError) {
        for (final ImageLoadLoadListener next : listeners) {
            if (next != null) {
                runOnUiThread(new SafeRunnable() {
                    @Override
                    public void safelyRun() {
                        next.onFail(dataLoadError);
                    }
                });
            }
        }
        listeners.clear();
    }

    @Override
    public ImageRequestInfo call() {
        String imageUrl = builder.imageUrl;
        ImageRequestInfo imgInfo = new ImageRequestInfo();

        // A null or empty URL is never treated as GIF and takes the Bitmap branch.
        boolean isGif = !TextUtils.isEmpty(imageUrl) && imageUrl.endsWith(StringDecoder.decryptString(new byte[]{}, 36));
        boolean isDownload = MaterialHelper.from().isMaterialDownload(imageUrl);
        // A download happens only when MaterialHelper reports the material as missing. Otherwise
        // the network step is skipped and the cached copy is read.
        if (!isDownload) {
            ImageRequest request = new ImageRequest(imageUrl, null);
            AdHttpExecutor extcutor = new AdHttpExecutor(request);
            try {
                Object resultObj = extcutor.doRequest(MARK_LOGO_MAX_RETRY_TIMES);
                // Only an ImageData whose mResult is false counts as a failure. Any other result
                // falls through to the read step below.
                if (resultObj instanceof ImageRequest.ImageData && !((ImageRequest.ImageData) resultObj).mResult) {
                    imgInfo.adError = new VivoAdError(StringDecoder.decryptString(new byte[]{}, 50), 40214);
                    return imgInfo;
                }
            } catch (DataLoadError e) {
                VADLog.e(StringDecoder.decryptString(new byte[]{}, 81), StringDecoder2.decryptString(new byte[]{}, 6) + e.getMessage());
                // A thrown load failure uses the same code, 40214, as a failed result, so callers
                // cannot tell the two cases apart by code.
                imgInfo.adError = new VivoAdError(StringDecoder2.decryptString(new byte[]{}, 187), 40214);
                return imgInfo;
            }
        }
        if (!isGif) {
            Bitmap bitmap = MaterialHelper.from().getBitmap(imageUrl);
            imgInfo.bitmap = bitmap;
        } else if (Build.VERSION.SDK_INT >= 28) {
            imgInfo.gifFile = MaterialHelper.from().getFile(imageUrl);
        } else {
            byte[] data = MaterialHelper.from().getBytes(imageUrl);
            imgInfo.gifData = data;
        }
        return imgInfo;
    }
}
