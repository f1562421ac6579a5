/*
 * Abstract FrameLayout base for an ad overlay bound to one AdSlot2, which it takes from the player
 * of the VideoAdViewConfig passed to its constructor. Subclasses supply the binding, content and
 * bitmap hooks. show() checks the slot and the parent, then hands off to bindContent. dismiss()
 * runs cleanup(1), which stops the animation, detaches the views, notifies the close listener and
 * the slot, then releases the config and clears the references. Clicks do not close the view at
 * once: they ask NativeAdBridge to close the slot's ad after a delay.
 */
package app.ui.banner.image;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.display.cutout.util.EncryptedStrings;
import app.runtime.core.text.crypt.StringDecoder;
import ads.video.overlay.AdLayoutHelper;
import ads.video.overlay.VideoAdViewConfig;
import app.ads.control.AdSlot2;
import app.ads.control.NativeAdBridge;
import app.ads.control.ViewHost;
import app.config.asset.Logger;
import app.config.asset.MainThread;
import app.ads.base.common.viewhelper.ViewHelper;

public abstract class OverlayView extends FrameLayout implements ViewCallback {

    public List<AdSlot2> tasks;
    public OnCloseListener closeListener;
    /**
     * Cleared only by cleanup with reason 1; this class never assigns it otherwise.
     */
    public AdLayoutHelper.NativeViewHolder pendingRequest;
    public boolean animating;
    public Animator animator;
    public VideoAdViewConfig request;
    public List<VideoAdViewConfig> listeners;
    /**
     * Set only when the config has a player; while it is null, show() does nothing and onClick()
     * sends no close request.
     */
    public AdSlot2 adSlot;
    public Bitmap cachedBitmap;
    public List<View> children = new ArrayList<>();

    public OverlayView(@NonNull Context context, VideoAdViewConfig mAd) {
        this(context, null, mAd);
    }

    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, VideoAdViewConfig mAd) {
        this(context, attrs, 0, mAd);
    }

    public OverlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, VideoAdViewConfig mAd) {
        super(context, attrs, defStyleAttr);
        // clearChildren is an abstract hook called here, before any subclass field initializers
        // have run, so overrides must not rely on their own fields.
        request = mAd;
        if (request != null && request.getPlayer() != null) {
            adSlot = request.getPlayer();
            clearChildren();
        }
    }

    /**
     * Asks the bridge to close this slot's native ad after a short delay.
     */
    @Override
    public void onClick() {
        // adSlot is read when the task runs, not when it is posted, so a dismiss within those 500
        // ms clears it and no close request is sent.
        MainThread.runDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (adSlot != null) {
                        NativeAdBridge.getInstance().closeNativeAdById(adSlot.getId());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                    Logger.error(EncryptedStrings.decryptString(new byte[]{}, 10), EncryptedStrings.decryptString(new byte[]{}, 18) + e);
                }
            }
        }, 500);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public abstract String getTitle();

    public abstract boolean isReady();

    public abstract void bindItem(AdLayoutHelper adViewInfoBean);

    public abstract void bindContent(ViewHost callback);

    public abstract void showContent(ViewHost callback);

    public abstract void attachView(View v);

    public abstract void setLabel(ViewHost callback, String text);

    public abstract void clearChildren();

    public abstract void applyBitmap(Bitmap bitmap);

    @Override
    public void show(ViewHost admask) {
        if (adSlot == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, 248), StringDecoder.decode(new byte[]{}, 102));
            return;
        }
        // An overlay that already has a parent counts as shown twice, so the slot gets an error
        // report and content is not bound again.
        if (getParent() != null) {
            Logger.warn(EncryptedStrings.decryptString(new byte[]{}, 154), EncryptedStrings.decryptString(new byte[]{}, 131) + this);
            adSlot.reportError(StringDecoder.decode(new byte[]{}, 22), StringDecoder.decode(new byte[]{}, 230), "", "");
            return;
        }
        bindContent(admask);
    }

    @Override
    public void setOnCloseListener(OnCloseListener onCloseListener) {
        closeListener = onCloseListener;
    }

    @Override
    public void dismiss() {
        // Reason 1 is the only value that also runs the listener, slot and config teardown; any
        // other value just detaches views and drops the bitmap.
        cleanup(1);
    }

    /**
     * Each stage has its own try block, so a failure in one stage is logged and the later stages
     * still run.
     */
    public void cleanup(int reason) {
        try {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
        } catch (Exception e) {
            Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 17), StringDecoder.decode(new byte[]{}, 85), e);
        }
        try {
            removeAllViews();
            // Detaching from the parent lets a later show() get past its parent check.
            ViewHelper.removeFromParent(this);
            children.clear();
        } catch (Exception e) {
            Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 47), StringDecoder.decode(new byte[]{}, 236), e);
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap = null;
        }
        if (reason == 1) {
            try {
                if (closeListener != null) {
                    closeListener.onClose();
                }
                if (adSlot != null) {
                    // A slot id of -1 skips onClose and instead reports three events, keyed
                    // bitmap, pending and item, with the ad id; stop() runs on both paths.
                    if (adSlot.getId() != -1) {
                        adSlot.onClose();
                    } else {
                        AdSlot2.reportEvent(adSlot.getValue(EncryptedStrings.decryptString(new byte[]{}, 225)), AdSlot2.AdSlotKeys.KEY_BITMAP, adSlot.getAdId());
                        AdSlot2.reportEvent(adSlot.getValue(StringDecoder.decode(new byte[]{}, 31)), AdSlot2.AdSlotKeys.KEY_PENDING, adSlot.getAdId());
                        AdSlot2.reportEvent(adSlot.getValue(StringDecoder.decode(new byte[]{}, 109)), AdSlot2.AdSlotKeys.KEY_ITEM, adSlot.getAdId());
                    }
                    adSlot.stop();
                }
            } catch (Exception e) {
                Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 69), StringDecoder.decode(new byte[]{}, 26), e);
            }
            try {
                if (request != null) {
                    request.release();
                    request = null;
                }
                // These references are cleared last, so a second cleanup(1) finds no listener,
                // slot or config left to close.
                closeListener = null;
                pendingRequest = null;
                adSlot = null;
            } catch (Exception e) {
                Logger.debug(EncryptedStrings.decryptString(new byte[]{}, 232), EncryptedStrings.decryptString(new byte[]{}, 83), e);
            }
        }
    }
}
