/*
 * Holds the material of one video ad (texts, bitmaps, content view, click URL, tracker URLs)
 * together with the player slot and the callbacks that place the ad on screen. Each layout method
 * first runs its registered callback, then, when a player is present and reporting is enabled,
 * sends one report and flushes it. The player's reset flag decides which pair of strings that
 * report sends. release stops the player, frees the bitmap and drops the held references before
 * destroying the player, so the object should not be laid out again afterwards.
 */
package ads.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import app.ads.control.AdSlot2;
import app.config.asset.Logger;
import app.display.cutout.util.EncryptedStrings;
import app.display.cutout.util.text.StringDecoder;

/**
 * description: VideoAdView 视频广告
 */
public class VideoAdView {
    /**
     * Text fields are public and usually filled through the setters of VideoAdViewConfig.
     */
    public String title;//标题
    public String buttonText;//按钮文案
    public String description;//描述
    public String skipText;//跳过
    public String hint;

    public Bitmap icon;//图标
    public Bitmap image;//图片

    public View contentView;//广告内容的view
    public ViewLayoutCallback layoutCallback;
    public GroupLayoutCallback groupLayoutCallback;

    public String url;

    /**
     * Starts empty, grows through addTrackers and is set to null by release.
     */
    public List<String> trackers = new ArrayList<>();

    public VideoAdListener listener;
    /** A card's own listener (AdEvents / AdRequest markers). */
    public Object cardListener;

    public StringDecoder2 payload;

    /**
     * Every use below checks for null, so an ad without a player still lays out but never reports.
     */
    public AdSlot2 player;

    public Object data;

    public ResultCallback extras;

    public List<String> getTrackers() {
        return trackers;
    }

    /**
     * Leaves player null, so the layout methods only run their callbacks.
     */
    public VideoAdView() {

    }

    /**
     * The context is not stored; only the player is kept.
     */
    public VideoAdView(Context context, AdSlot2 player) {
        this.player = player;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    /**
     * Runs layoutCallback, or skips it when none is set, then reports to the player.
     */
    public void layoutWithListener(AdLayoutHelper layoutHelper, List<View> clickViews, FrameLayout.LayoutParams lp) {
        if (layoutCallback != null) {
            layoutCallback.layout(layoutHelper, clickViews, lp);
        }
        // A report type of -1 turns reporting off. Otherwise isReset picks one of two string
        // pairs, and flushReport follows each report.
        if (player != null && player.getReportType() != -1) {
            boolean reset = player.isReset();
            player.report(reset? EncryptedStrings.decryptString(new byte[0], 58) :  EncryptedStrings.decryptString(new byte[0], 33),
                    reset? EncryptedStrings.decryptString(new byte[0], 209) :  StringDecoder.decode(new byte[0], 137));

            player.flushReport();
        }
    }

    public void setListener(Object cardListener) {
        this.cardListener = cardListener;
    }

    public void setPayload(StringDecoder2 payload) {
        this.payload = payload;
    }

    public Bitmap getImage() {
        return image;
    }

    /**
     * Same sequence as layoutWithListener, but with groupLayoutCallback and a different set of
     * report strings.
     */
    public void layoutInGroup(ViewGroup layoutHelper, List<View> clickViews, FrameLayout.LayoutParams lp) {
        if (groupLayoutCallback != null) {
            groupLayoutCallback.layout(layoutHelper, clickViews, lp);
        }
        if (player != null && player.getReportType() != -1) {
            boolean reset = player.isReset();
            player.report(reset? StringDecoder.decode(new byte[0], 159) : StringDecoder.decode(new byte[0], 20),
                    reset? StringDecoder.decode(new byte[0], 137) : StringDecoder.decode(new byte[0], 39));

            player.flushReport();
        }
    }

    /**
     * lp must be a FrameLayout.LayoutParams or null; any other subclass makes the cast throw
     * ClassCastException.
     */
    public void layoutInViewGroup(ViewGroup group, List<View> clickViews, ViewGroup.LayoutParams lp) {
        layoutInGroup(group, clickViews, (FrameLayout.LayoutParams) lp);
    }

    public View getContentView() {
        return contentView;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public AdSlot2 getPlayer() {
        return player;
    }

    /** The native material's kind (kept in the title). */
    public String getType() {
        // Reads the same field as getTitle, so setTitle also changes this value.
        return title;
    }

    public View getVideoView() {
        // Returns the same view as getContentView.
        return contentView;
    }

    /**
     * Stops the player first and destroys it last, after every other reference has been cleared.
     */
    public void release() {
        if (player != null) {
            player.stop();
        }
        Logger.log(EncryptedStrings.decryptString(new byte[0], 227), EncryptedStrings.decryptString(new byte[0], 223));
        // The bitmap is recycled only if it is not already recycled, and the field is cleared
        // either way.
        if (image != null && !image.isRecycled()) {
            image.recycle();
        }
        image = null;
        icon = null;
        if (data != null) {
            data = null;
        }
        // After this, getTrackers returns null and addTrackers would throw NullPointerException.
        if (trackers != null) {
            trackers.clear();
            trackers = null;
        }
        if (extras != null) {
            extras = null;
        }
        if (groupLayoutCallback != null) {
            groupLayoutCallback = null;
        }
        if (payload != null) {
            payload = null;
        }
        if (listener != null) {
            listener = null;
        }
        if (player != null) {
            player.destroy();
        }
        if (contentView != null) {
            contentView = null;
        }
    }

    /**
     * Called by layoutWithListener before any report is sent.
     */
    public interface ViewLayoutCallback {
        void layout(AdLayoutHelper layoutHelper, List<View> clickViews, FrameLayout.LayoutParams lp);
    }

    /**
     * Called by layoutInGroup and, through it, by layoutInViewGroup.
     */
    public interface GroupLayoutCallback {
        void layout(ViewGroup group, List<View> clickViews, FrameLayout.LayoutParams lp);
    }

    public String getTitle() {
        return title;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getSkipText() {
        return skipText;
    }

    public String getHint() {
        return hint;
    }

    /**
     * Playback event callback held in listener; release drops the reference.
     */
    public interface VideoAdListener {
        void onVideoLoad();

        void onVideoAdStartPlay();

        void onVideoAdPaused();

        void onVideoAdContinuePlay();

        void onVideoAdComplete();

        void onError(int code, String message);
    }

    /**
     * Declares no methods; serves only as the type of payload.
     */
    public interface StringDecoder2 {

    }

    /**
     * Declares no methods; serves only as the type of extras, which release clears.
     */
    public interface ResultCallback {

    }
}
