/*
 * Loads images by URL through ImageRequestCallable on ThreadUtils' common executor, keeping one
 * running request per URL in mRunning. A second loadImage for a URL in flight only adds its
 * listener to that request, so every listener of the URL hears one result.
 */
package com.vivo.mobilead.util.download.image;

import com.vivo.mobilead.model.ImageRequestInfo;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.util.download.image.model.ImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import java.util.HashMap;
import java.util.Map;

/** Loads ad images through the material cache, one request per URL at a time; listeners of a URL in flight join it. */
public class VivoImageloader {
    private static final VivoImageloader INSTANCE = new VivoImageloader();
    private final Map<String, ImageRequestCallable> mRunning = new HashMap<>();

    public static VivoImageloader get() {
        return INSTANCE;
    }

    public void loadImage(final String url, ImageLoadLoadListener listener) {
        final ImageRequestCallable callable;
        synchronized (mRunning) {
            ImageRequestCallable running = mRunning.get(url);
            // A URL already loading gets no new request; the listener joins the existing one.
            if (running != null) {
                running.addListener(listener);
                return;
            }
            callable = new ImageRequestCallable.Builder(url).setImageloadListener(listener).build();
            mRunning.put(url, callable);
        }
        ThreadUtils.commonExecute(new SafeRunnable() {
            @Override
            public void safelyRun() {
                ImageRequestInfo info;
                try {
                    info = callable.call();
                } finally {
                    // Removed before any listener is told, even if the call throws, so a later
                    // load of the URL starts a new request; a throw ends the task here,
                    // SafeRunnable logs it and no listener is called.
                    synchronized (mRunning) {
                        mRunning.remove(url);
                    }
                }
                // An error wins over any data, and a bitmap wins over GIF data.
                if (info.adError != null) {
                    callable.notifyErrorListener(info.adError);
                } else if (info.bitmap != null) {
                    callable.notifyAllListener(info.bitmap);
                } else if (info.gifData != null || info.gifFile != null) {
                    callable.notifyAllListener(info.gifData, info.gifFile);
                } else {
                    // None of the fields hold a result, so the listeners still hear a failure.
                    callable.notifyErrorListener(new VivoAdError("image not readable", 40214));
                }
            }
        });
    }
}
